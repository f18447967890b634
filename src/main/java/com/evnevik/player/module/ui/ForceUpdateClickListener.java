/*
 * Button handler for the update dialog that acts on the update type. Type 1 closes the dialog and
 * then kills the app's own process. Any other type only closes the dialog, so the app keeps
 * running.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.model.UpdateVersion;
import com.evnevik.player.module.widget.CommonDialog;

class ForceUpdateClickListener implements View.OnClickListener {
  final MainActivity activity;
  final UpdateVersion updateVersion;
  final CommonDialog dialog;

  ForceUpdateClickListener(MainActivity activity, UpdateVersion updateVersion, CommonDialog dialog) {
    this.activity = activity;
    this.updateVersion = updateVersion;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    if (updateVersion.getUpdateType() == 1) {
      dialog.cancelDialog();
      android.os.Process.killProcess(android.os.Process.myPid());
      activity.finish();
    } else {
      dialog.cancelDialog();
    }
  }
}
