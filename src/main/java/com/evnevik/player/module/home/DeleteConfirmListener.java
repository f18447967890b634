/*
 * Confirm-button listener for the delete dialog: a click deletes the entry at the position fixed
 * when the dialog opened through the shared VideoFileDao, then removes it from the static list,
 * refreshes the adapter and closes the dialog.
 */
package com.evnevik.player.module.home;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class DeleteConfirmListener
        implements android.view.View.OnClickListener {
    final VideoFolderFragment fragment;
    final CommonDialog dialog;
    final int position;

    DeleteConfirmListener(VideoFolderFragment videofolderfragment, int position, CommonDialog commondialog) {
        fragment = videofolderfragment;
        this.position = position;
        dialog = commondialog;
    }

    @Override
    public void onClick(View v) {
        VideoFolderFragment.fileManager.deleteByPath(VideoFolderFragment.fileList.get(position).filePath);
        // The path is read for the DAO before removal, because removing shifts every later entry
        // down one index.
        VideoFolderFragment.fileList.remove(position);
        VideoFolderFragment.fileAdapter.notifyDataSetChanged();
        dialog.cancel();
    }
}
