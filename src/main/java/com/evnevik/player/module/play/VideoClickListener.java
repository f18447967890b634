/*
 * A tap on the video view hides the brightness panel and leaves the volume panel as it is.
 */
package com.evnevik.player.module.play;

import static com.evnevik.player.module.play.VideoViewBuffer.lightLayout;

import android.view.View;

import io.vov.vitamio.widget.VideoView;

class VideoClickListener implements VideoView.OnVideoViewClickListener {
    VideoClickListener(VideoViewBuffer videoViewBuffer) {
        this.videoViewBuffer = videoViewBuffer;
    }

    final VideoViewBuffer videoViewBuffer;

    @Override
    public void onVideoViewClick(boolean flag) {
        lightLayout.setVisibility(View.GONE);
    }
}
