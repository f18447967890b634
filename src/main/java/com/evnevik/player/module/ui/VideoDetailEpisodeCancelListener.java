/*
 * Cancel button for VideoDetailUi's episode dialog: it calls cancelDialog and nothing else, so no
 * episode choice is applied from here.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class VideoDetailEpisodeCancelListener implements android.view.View.OnClickListener {
    final VideoDetailUi ui;
    final CommonDialog dialog;

    VideoDetailEpisodeCancelListener(VideoDetailUi ui, CommonDialog d) {
        this.ui = ui;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.cancelDialog();
    }
}
