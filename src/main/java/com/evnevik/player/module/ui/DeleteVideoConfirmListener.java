/*
 * Deletes the chosen video's file from storage. It then removes the entry at the captured position
 * from the activity's video list and from the adapter's thumbnail list, refreshes the grid and
 * closes the dialog.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.model.LocalVideo;
import com.evnevik.player.module.widget.CommonDialog;

import java.io.File;

/**
 * Confirm button click handler for deleting a video.
 */
class DeleteVideoConfirmListener implements View.OnClickListener {
    final LocalVideoLongClickListener parent;
    final LocalVideo video;
    final int position;
    final CommonDialog dialog;

    DeleteVideoConfirmListener(LocalVideoLongClickListener parent, LocalVideo video, int position, CommonDialog dialog) {
        this.parent = parent;
        this.video = video;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        new File(video.getPath()).delete();
        parent.activity.videos.remove(position);
        // The same index is removed from both lists, so each remaining thumbnail stays paired with
        // its video.
        parent.activity.videoAdapter.getPhotos().remove(position);
        parent.activity.videoAdapter.notifyDataSetChanged();
        dialog.cancel();
    }
}
