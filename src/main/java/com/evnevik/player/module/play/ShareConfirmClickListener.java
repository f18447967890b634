/*
 * Confirm button of the share-before-download dialog. It starts sharing through the activity
 * reached via the parent menu listener, then closes the dialog.
 */
package com.evnevik.player.module.play;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class ShareConfirmClickListener implements View.OnClickListener {

  
    ShareConfirmClickListener(MenuClickListener parentListener,CommonDialog dialog) {
        this.parentListener=parentListener;
        this.dialog=dialog;
    }

    final MenuClickListener parentListener;
    final CommonDialog dialog;
    @Override
    public void onClick(View v) {
        // Any exception from share is caught and dropped; the dialog is cancelled on both paths.
        try {
            parentListener.videoViewBuffer.share();
            dialog.cancelDialog();
        } catch (Exception e) {
            dialog.cancelDialog();
        }
    }
    
}
