/*
 * Writes the state of the network-notify switch into the settings store each time it flips.
 */
package com.evnevik.player.module.setting;

import android.widget.CompoundButton;

class NotifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final Setting setting;
    NotifyCheckedListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setting.settingsStore.setNetworkNotify(isChecked);
    }
}
