/*
 * Dismisses the dialog it was built with when the cancel button is tapped; the stored result
 * listener is not called, so no playback starts.
 */
package com.evnevik.player.module.home;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class CancelDialogClickListener implements View.OnClickListener {
    final ResultItemClickListener resultItemClickListener;
    final CommonDialog dialog;

    CancelDialogClickListener(ResultItemClickListener resultItemClickListener, CommonDialog dialog) {
        this.resultItemClickListener = resultItemClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancelDialog();
    }
}
