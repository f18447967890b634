/*
 * Acknowledge button of VideoDetailUi's network notice; it only closes the dialog through
 * cancelDialog and leaves playback and the held ui untouched.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class VideoDetailPlayNetworkOkListener implements android.view.View.OnClickListener {
    final VideoDetailUi ui;
    final CommonDialog dialog;

    VideoDetailPlayNetworkOkListener(VideoDetailUi ui, CommonDialog d) {
        this.ui = ui;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.cancelDialog();
    }
}
