/*
 * Applies a pick from the storage-volume dialog. It saves the volume's index and root path, then
 * shows the video folder beneath that path.
 */
package com.evnevik.player.module.setting;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.widget.CommonDialog;

class SavePathListener implements AdapterView.OnItemClickListener {
    final Setting setting;
    final CommonDialog dialog;
    SavePathListener(Setting setting, CommonDialog dialog) {
        this.setting = setting;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        setting.settingsStore.setSaveLocalAddress(position);
        // Positions match setting.list only because showSavePathDialog reloads that list right
        // before building the labels.
        setting.settingsStore.setSdcardPath(setting.list.get(position).getPath());
        setting.currentPathView.setText(setting.list.get(position).getPath() + "/player/Video");
        dialog.dismiss();
        dialog.cancel();
    }
}
