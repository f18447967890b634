/*
 * Give-up button of AddFileActivity's save dialog: it clears selectedFiles, cancels the dialog and
 * then finishes the activity, so the picks are dropped without being handed over.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class GiveUpListener implements android.view.View.OnClickListener {
    final SaveFileClickListener listener;
    final CommonDialog dialog;

    GiveUpListener(SaveFileClickListener listener, CommonDialog commonDialog) {
        this.listener = listener;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View view) {
        listener.activity.selectedFiles.clear();
        dialog.cancel();
        listener.activity.finish();
    }
}
