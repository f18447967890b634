/*
 * Runs once the scan thread posts its message. It records the video count, builds and attaches the
 * grid adapter over the scanned list, starts thumbnail loading, hides the progress dialog and
 * installs the item click listener.
 */
package com.evnevik.player.module.ui;

import android.os.Handler;
import android.os.Message;

import com.evnevik.player.module.adapter.LocalVideoAdapter;
import com.evnevik.player.module.widget.ProgressDialog;

/**
 * Handler that builds the grid adapter after the scan thread finishes.
 */
class LocalVideoHandler extends Handler {
    final LocalVideoActivity activity;

    LocalVideoHandler(LocalVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Any message triggers the same work, because its what code is never checked.
        super.handleMessage(message);
        // This is set before restoreOrLoadThumbnails runs, so it reflects the finished scan.
        activity.thumbnailCount = activity.videos.size();
        activity.videoAdapter = new LocalVideoAdapter(activity.videos, activity, false);
        activity.videoGrid.setAdapter(activity.videoAdapter);
        activity.restoreOrLoadThumbnails();
        ProgressDialog.cancle(false);
        activity.videoGrid.setOnItemClickListener(new LocalVideoGridClickListener(this));
    }
}
