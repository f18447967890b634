/*
 * Sets the playback speed to 1.0 each time the media player is prepared, so each newly prepared
 * stream plays at normal speed.
 */
package com.evnevik.player.module.play;

import io.vov.vitamio.MediaPlayer;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    PlaybackPreparedListener(VideoViewBuffer videoViewBuffer) {
        this.videoViewBuffer = videoViewBuffer;
    }

    final VideoViewBuffer videoViewBuffer;

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setPlaybackSpeed(1.0f);
    }
}
