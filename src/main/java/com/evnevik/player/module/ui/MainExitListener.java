/*
 * Exit button on the main screen. It closes the dialog, kills the app's own process and finishes
 * the activity.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

/**
 * Exit dialog button handler.
 */
class MainExitListener implements View.OnClickListener {
    final MainActivity activity;
    final CommonDialog dialog;

    MainExitListener(MainActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancelDialog();
        android.os.Process.killProcess(android.os.Process.myPid());
        activity.finish();
    }
}
