/*
 * Starts the VideoViewBuffer player for the tapped grid item. It reaches the activity through the
 * handler that installed this listener and marks the launch as a local video.
 */
package com.evnevik.player.module.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.model.LocalVideo;
import com.evnevik.player.module.play.VideoViewBuffer;

/**
 * Opens the clicked local video in the player.
 */
class LocalVideoGridClickListener implements AdapterView.OnItemClickListener {
    final LocalVideoHandler handler;

    LocalVideoGridClickListener(LocalVideoHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes activity.videos directly, so the grid has to show that list in the
        // same order.
        LocalVideo clicked = handler.activity.videos.get(position);
        Intent player = new Intent(handler.activity, VideoViewBuffer.class);
        player.putExtra("path", clicked.getPath());
        player.putExtra("videoName", clicked.getDisplayName());
        player.putExtra("isLocalVideo", true);
        handler.activity.startActivity(player);
    }
}
