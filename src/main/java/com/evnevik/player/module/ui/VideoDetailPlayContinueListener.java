/*
 * Continue button of VideoDetailUi's play prompt: it resumes from lastHistory when a history entry
 * exists, otherwise calls playVideo, and in both cases then closes the dialog.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class VideoDetailPlayContinueListener implements android.view.View.OnClickListener {
    final VideoDetailUi ui;
    final CommonDialog dialog;

    VideoDetailPlayContinueListener(VideoDetailUi ui, CommonDialog dialog) {
        this.ui = ui;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!ui.noHistory) {
            ui.playFromHistory(ui.lastHistory);
        } else {
            ui.playVideo();
        }

        dialog.cancelDialog();
    }
}
