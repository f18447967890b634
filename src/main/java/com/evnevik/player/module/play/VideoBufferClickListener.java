package com.evnevik.player.module.play;

import android.view.View;

class VideoBufferClickListener implements View.OnClickListener {
    final VideoViewBuffer buffer;

    VideoBufferClickListener(final VideoViewBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void onClick(final View v) {
        if (VideoViewBuffer.episodeView.getVisibility() == View.VISIBLE) {
            VideoViewBuffer.episodeWidget.dismiss();
        }
    }
}
