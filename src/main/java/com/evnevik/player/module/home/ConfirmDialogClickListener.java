/*
 * Closes the one-button dialog shown when the network is unavailable; like the cancel listener, it
 * only dismisses the dialog and does not call the stored result listener.
 */
package com.evnevik.player.module.home;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class ConfirmDialogClickListener implements View.OnClickListener {
    final ResultItemClickListener resultItemClickListener;
    final CommonDialog dialog;

    ConfirmDialogClickListener(ResultItemClickListener resultItemClickListener, CommonDialog dialog) {
        this.resultItemClickListener = resultItemClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancelDialog();
    }
}
