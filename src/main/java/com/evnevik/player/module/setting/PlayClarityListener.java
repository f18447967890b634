/*
 * Applies a pick from the play-clarity list dialog. The position is stored as the index the
 * adapter preselects next time, and its label is stored and shown.
 */
package com.evnevik.player.module.setting;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.widget.ClaritySettingDialog;

class PlayClarityListener implements AdapterView.OnItemClickListener {
    final Setting setting;
    final ClaritySettingDialog dialog;
    PlayClarityListener(Setting setting, ClaritySettingDialog dialog) {
        this.setting = setting;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        setting.settingsStore.setPlayClarity(position);
        // The label comes from Setting's shared clarityOptions, which must still hold the three
        // clarity labels built before this dialog opened.
        setting.settingsStore.setPlayClarityString(setting.clarityOptions.get(position));
        setting.currentPlayDefView.setText(setting.clarityOptions.get(position));
        dialog.dismiss();
        dialog.cancel();
    }
}
