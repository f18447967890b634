package com.evnevik.player.module.play;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class CancelDialogClickListener2 implements View.OnClickListener {
    final MenuClickListener host;
    final CommonDialog dialog;

    CancelDialogClickListener2(final MenuClickListener host, final CommonDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.cancelDialog();
    }
}
