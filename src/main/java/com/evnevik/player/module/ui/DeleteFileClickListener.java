/*
 * Confirm button of the delete-video dialog: it deletes the file at the captured video's path,
 * removes the entry at the captured position from the activity's list and the adapter's list,
 * refreshes the grid and closes the dialog.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.model.LocalVideo;
import com.evnevik.player.module.widget.CommonDialog;

import java.io.File;

class DeleteFileClickListener implements android.view.View.OnClickListener {
    final VideoDeleteLongClickListener listener;
    final LocalVideo video;
    final int position;
    final CommonDialog dialog;

    DeleteFileClickListener(VideoDeleteLongClickListener listener, LocalVideo localVideo, int position,
            CommonDialog commonDialog) {
        this.listener = listener;
        this.video = localVideo;
        this.position = position;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View view) {
        File file = new File(video.getPath());
        file.delete();
        listener.activity.videos.remove(position);
        listener.activity.adapter.getPhotos().remove(position);
        // The redraw comes after both removals, so the grid shows the shorter list in one pass.
        listener.activity.adapter.notifyDataSetChanged();
        dialog.cancel();
    }
}
