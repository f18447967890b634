/*
 * Closes its dialog through cancelDialog when the attached view is clicked; the click has no other
 * effect.
 */
package com.evnevik.player.module.play;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class CloseDialogClickListener implements View.OnClickListener {
    CloseDialogClickListener(VideoViewBuffer videoViewBuffer, CommonDialog dialog) {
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
