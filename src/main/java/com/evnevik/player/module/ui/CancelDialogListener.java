/*
 * Closes the deletion confirmation dialog without deleting anything. The activity reference is
 * stored, but this handler reads only the dialog.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

/**
 * Cancel handler for the deletion confirmation dialog.
 */
class CancelDialogListener implements View.OnClickListener {
    final HomeActivity activity;
    final CommonDialog dialog;

    CancelDialogListener(HomeActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
