/*
 * Confirm button of VideoDetailUi's share dialog: it calls share, and the dialog closes whether
 * share returns or throws, because the catch also calls cancelDialog and swallows the exception.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class VideoDetailShareConfirmListener implements android.view.View.OnClickListener {
    final VideoDetailUi ui;
    final CommonDialog dialog;

    VideoDetailShareConfirmListener(VideoDetailUi ui, CommonDialog dialog) {
        this.ui = ui;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            ui.share();
            dialog.cancelDialog();
        } catch (Exception e) {
            dialog.cancelDialog();
        }
    }
}
