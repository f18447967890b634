/*
 * Cancel button of a dialog built from the player menu. A tap only cancels the dialog the listener
 * was built with and starts nothing else.
 */
package com.evnevik.player.module.play;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class CancelShareClickListener implements View.OnClickListener {
    final MenuClickListener host;
    final CommonDialog dialog;

    CancelShareClickListener(final MenuClickListener host, final CommonDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.cancelDialog();
    }
}
