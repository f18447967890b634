/*
 * Exit option on the home screen. It closes the dialog, kills the app's own process and finishes
 * the activity, in that order.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

/**
 * Click handler for the plain exit option.
 */
class ExitAppListener implements View.OnClickListener {
    final HomeActivity activity;
    final CommonDialog dialog;

    ExitAppListener(HomeActivity activity, CommonDialog dialog) {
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
