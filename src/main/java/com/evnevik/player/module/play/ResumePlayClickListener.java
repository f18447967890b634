/*
 * Click handler for the dialog that resumes playback. It starts the VideoView of the receiver's
 * outer VideoViewBuffer before it closes the dialog with cancelDialog.
 */
package com.evnevik.player.module.play;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class ResumePlayClickListener implements View.OnClickListener {
    final VideoViewBuffer.NetworkReceiver receiver;
    final CommonDialog dialog;

    ResumePlayClickListener(final VideoViewBuffer.NetworkReceiver receiver, final CommonDialog dialog) {
        this.receiver = receiver;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        receiver.videoViewBuffer.videoView.start();
        dialog.cancelDialog();
    }
}
