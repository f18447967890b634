/*
 * Cancel button of the delete-favourite dialog; it cancels the dialog only, so the favourite stays
 * in both the database and the list.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class FavDeleteCancelListener implements View.OnClickListener {
    final FavDeleteLongClickListener listener;
    final CommonDialog dialog;

    FavDeleteCancelListener(FavDeleteLongClickListener listener, CommonDialog d) {
        this.listener = listener;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
