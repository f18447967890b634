/*
 * Mirrors the brightness seek bar into the system brightness setting and the activity window. Each
 * progress change writes the setting, reads it back, and applies it to the window's layout params.
 */
package com.evnevik.player.module.play;

import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    BrightnessSeekListener(VideoViewBuffer videoViewBuffer) {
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
        Settings.System.putInt(videoViewBuffer.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, progress);
        // The setting is read back instead of using progress directly; if no value can be read,
        // the default -1 gives a negative fraction and the window brightness stays as it was.
        int brightness = Settings.System.getInt(videoViewBuffer.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1);
        WindowManager.LayoutParams lp = videoViewBuffer
                .getWindow().getAttributes();
        // Window brightness is a fraction of 255: progress 128 gives about 0.50 and 255 gives 1.0.
        // A result of 0 fails the range check and is not applied.
        float f = brightness / 255.0f;
        if (f > 0 && f <= 1.0f) {
            lp.screenBrightness = f;
        }
        videoViewBuffer.getWindow().setAttributes(lp);
    }
}
