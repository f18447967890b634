/*
 * Resumes from the pause overlay. A click hides the brightness and volume panels and the pause
 * layout, then starts the video view.
 */
package com.evnevik.player.module.play;

import static com.evnevik.player.module.play.VideoViewBuffer.lightLayout;
import static com.evnevik.player.module.play.VideoViewBuffer.pauseLayout;
import static com.evnevik.player.module.play.VideoViewBuffer.soundLayout;

import android.view.View;

class ResumePlaybackClickListener implements View.OnClickListener {
    ResumePlaybackClickListener(VideoViewBuffer videoViewBuffer) {
        this.videoViewBuffer = videoViewBuffer;
    }

    final VideoViewBuffer videoViewBuffer;

    @Override
    public void onClick(View v) {
        lightLayout.setVisibility(View.GONE);
        soundLayout.setVisibility(View.GONE);
        pauseLayout.setVisibility(View.GONE);
        videoViewBuffer.videoView.start();
    }
}
