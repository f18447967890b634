/*
 * Handles the decline button of the update dialog. It always closes the dialog, and for update
 * type 1 it also kills the app's own process.
 */
package com.evnevik.player.module.setting;

import android.view.View;

import com.evnevik.player.module.model.UpdateVersion;
import com.evnevik.player.module.widget.CommonDialog;

class ForceUpdateListener implements View.OnClickListener {
    final Setting setting;
    final UpdateVersion version;
    final CommonDialog dialog;
    ForceUpdateListener(Setting setting, UpdateVersion version, CommonDialog dialog) {
        this.setting = setting;
        this.version = version;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Type 1 ends the process right after the dialog closes.
        if (version.getUpdateType() == 1) {
            dialog.cancelDialog();
            android.os.Process.killProcess(android.os.Process.myPid());
            setting.finish();
        } else {
            // Any other type only closes the dialog and leaves the app running.
            dialog.cancelDialog();
        }
    }
}
