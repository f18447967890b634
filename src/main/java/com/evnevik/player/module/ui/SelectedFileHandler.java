/*
 * Handler that builds the grid once the scan finishes: it records the video count, loads
 * thumbnails, sets a new LocalVideoAdapter over the videos list and cancels the progress dialog.
 */
package com.evnevik.player.module.ui;

import android.os.Handler;
import android.os.Message;

import com.evnevik.player.module.adapter.LocalVideoAdapter;
import com.evnevik.player.module.widget.ProgressDialog;

/**
 * Shows the scanned videos once scanning has finished.
 * outer: SelectedFileVideoActivity
 */
class SelectedFileHandler extends Handler {
    final SelectedFileVideoActivity activity;

    SelectedFileHandler(SelectedFileVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is not checked, so any message sent to this handler rebuilds the grid.
        super.handleMessage(msg);
        activity.videoCount = activity.videos.size();
        activity.loadThumbnails();
        activity.adapter = new LocalVideoAdapter(activity.videos, activity, false);
        activity.gridView.setAdapter(activity.adapter);
        ProgressDialog.cancle(false);
    }
}
