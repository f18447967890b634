/*
 * Hides makeLayout on click. GONE also drops the view from layout, so it takes no space.
 */
package com.evnevik.player.module.play;

import android.view.View;

class DismissViewClickListener implements View.OnClickListener {
    DismissViewClickListener(VideoViewBuffer videoViewBuffer) {
        this.videoViewBuffer = videoViewBuffer;
    }

    final VideoViewBuffer videoViewBuffer;

    @Override
    public void onClick(View v) {
        videoViewBuffer.makeLayout.setVisibility(View.GONE);
    }
}
