/*
 * Closes the dialog it was built with when its view is clicked, through the dialog's cancelDialog
 * call.
 */
package com.evnevik.player.module.play;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class CancelDialogClickListener implements View.OnClickListener {
    CancelDialogClickListener(VideoViewBuffer videoViewBuffer,
            CommonDialog dialog) {
        this.videoViewBuffer = videoViewBuffer;
        this.dialog = dialog;
    }

    final VideoViewBuffer videoViewBuffer;
    final CommonDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.cancelDialog();
    }
}
