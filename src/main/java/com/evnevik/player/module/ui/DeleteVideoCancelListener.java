/*
 * Closes the video delete dialog and leaves both the file and the grid untouched. The parent
 * long-click listener is stored but is not read here.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

/**
 * Cancel button click handler for the delete confirmation dialog.
 */
class DeleteVideoCancelListener implements View.OnClickListener {
    final LocalVideoLongClickListener parent;
    final CommonDialog dialog;

    DeleteVideoCancelListener(LocalVideoLongClickListener parent, CommonDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
