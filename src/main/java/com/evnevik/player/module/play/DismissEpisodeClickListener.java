/*
 * Closes the episode popup when its background is tapped. It only acts while the episode view is
 * visible, and taps on list rows go elsewhere.
 */
package com.evnevik.player.module.play;

import android.view.View;

class DismissEpisodeClickListener implements View.OnClickListener {
    final VideoViewBuffer buffer;

    DismissEpisodeClickListener(final VideoViewBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void onClick(final View v) {
        if (VideoViewBuffer.episodeView.getVisibility() == View.VISIBLE) {
            VideoViewBuffer.episodeWidget.dismiss();
        }
    }
}
