/*
 * Applies a pick from the list dialog built by Setting.showConcurrentDialog, saving the maximum
 * number of simultaneous downloads and updating the summary text.
 */
package com.evnevik.player.module.setting;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.widget.CommonDialog;

class ConcurrentDialogListener implements AdapterView.OnItemClickListener {
    final Setting setting;
    final CommonDialog dialog;
    ConcurrentDialogListener(Setting setting, CommonDialog dialog) {
        this.setting = setting;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // List positions 0 to 2 map to 1 to 3 downloads, so position 1 stores 2. The dialog
        // preselects the stored value minus one.
        setting.settingsStore.setMaxDownloadNum(position + 1);
        setting.currentDownloadsView.setText("当前可缓存" + (position + 1) + "个");
        dialog.dismiss();
        dialog.cancel();
    }
}
