/*
 * Cancel-button listener for the dialog built by VideoFolderFragment.showDeleteDialog: a click
 * cancels the CommonDialog and leaves the list, adapter and stored files unchanged.
 */
package com.evnevik.player.module.home;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class DeleteCancelListener
        implements android.view.View.OnClickListener {
    final VideoFolderFragment fragment;
    final CommonDialog dialog;

    DeleteCancelListener(VideoFolderFragment videofolderfragment, CommonDialog commondialog) {
        fragment = videofolderfragment;
        dialog = commondialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
