/*
 * Closes the given dialog when its cancel button is clicked. The stored activity reference is not
 * read by the click handler.
 */
package com.evnevik.player.module.setting;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class CancelDialogListener implements View.OnClickListener {
    final Setting setting;
    final CommonDialog dialog;
    CancelDialogListener(Setting setting, CommonDialog dialog) {
        this.setting = setting;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.cancelDialog();
    }
}
