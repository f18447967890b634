/*
 * Writes the state of the network-download switch into the settings store each time it flips.
 */
package com.evnevik.player.module.setting;

import android.widget.CompoundButton;

class DownloadCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final Setting setting;
    DownloadCheckedListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setting.settingsStore.setNetworkDownload(isChecked);
    }
}
