/*
 * Cancel button of the share prompt that VideoDetailUi's download button shows while no share is
 * recorded; declining means the download picker is not opened this time.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

/**
 * Only closes its dialog with cancelDialog. Nothing on VideoDetailUi changes.
 */
class VideoDetailShareCancelListener implements android.view.View.OnClickListener {
    final VideoDetailUi ui;
    final CommonDialog dialog;

    VideoDetailShareCancelListener(VideoDetailUi ui, CommonDialog d) {
        this.ui = ui;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.cancelDialog();
    }
}
