/*
 * Cancel button of VideoDetailUi's play prompt; closing the dialog through cancelDialog is its
 * only effect, so neither playVideo nor playFromHistory runs.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class VideoDetailPlayCancelListener implements android.view.View.OnClickListener {
    final VideoDetailUi ui;
    final CommonDialog dialog;

    VideoDetailPlayCancelListener(VideoDetailUi ui, CommonDialog d) {
        this.ui = ui;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.cancelDialog();
    }
}
