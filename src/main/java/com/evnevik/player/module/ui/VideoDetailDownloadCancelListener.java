/*
 * Dismiss button for VideoDetailUi's download dialog; the click only calls cancelDialog, so it
 * starts nothing and never uses the held ui.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class VideoDetailDownloadCancelListener implements android.view.View.OnClickListener {
    final VideoDetailUi ui;
    final CommonDialog dialog;

    VideoDetailDownloadCancelListener(VideoDetailUi ui, CommonDialog d) {
        this.ui = ui;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.cancelDialog();
    }
}
