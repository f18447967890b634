/*
 * Applies the volume seek bar to the music stream. Flags of 0 change the level without showing the
 * system volume panel. The level the audio manager actually kept is read back into soundSeekBar,
 * so the bar shows the real volume.
 */
package com.evnevik.player.module.play;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    VolumeSeekListener(VideoViewBuffer videoViewBuffer) {
        this.videoViewBuffer = videoViewBuffer;
    }

    final VideoViewBuffer videoViewBuffer;

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        videoViewBuffer.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        int v = videoViewBuffer.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        videoViewBuffer.soundSeekBar.setProgress(v);
    }
}
