/*
 * Save button of AddFileActivity's leave dialog: it sets result code 1 with an empty Intent, hands
 * over the picks, cancels the dialog and finishes, which are ConfirmAddListener's steps plus
 * closing the dialog.
 */
package com.evnevik.player.module.ui;

import android.content.Intent;
import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class SaveConfirmListener implements android.view.View.OnClickListener {
    final SaveFileClickListener listener;
    final CommonDialog dialog;

    SaveConfirmListener(SaveFileClickListener listener, CommonDialog commonDialog) {
        this.listener = listener;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View view) {
        Intent data = new Intent();
        listener.activity.setResult(1, data);
        listener.activity.handOverPicked();
        dialog.cancel();
        listener.activity.finish();
    }
}
