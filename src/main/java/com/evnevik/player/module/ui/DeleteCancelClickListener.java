/*
 * Cancel button of the delete-video dialog: it only cancels the dialog, leaving the file and the
 * list untouched, and onClick never uses the held long-click listener.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class DeleteCancelClickListener implements android.view.View.OnClickListener {
    final VideoDeleteLongClickListener listener;
    final CommonDialog dialog;

    DeleteCancelClickListener(VideoDeleteLongClickListener listener, CommonDialog commonDialog) {
        this.listener = listener;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
