/*
 * Closes the source popup on click while sourceView is visible. When sourceView is hidden or gone,
 * the click is ignored.
 */
package com.evnevik.player.module.play;

import static com.evnevik.player.module.play.VideoViewBuffer.sourceView;
import static com.evnevik.player.module.play.VideoViewBuffer.sourceWidget;

import android.view.View;

class DismissSourceClickListener implements View.OnClickListener {
    DismissSourceClickListener(VideoViewBuffer videoViewBuffer) {
        this.videoViewBuffer = videoViewBuffer;
    }

    final VideoViewBuffer videoViewBuffer;

    @Override
    public void onClick(View v) {
        if (sourceView.getVisibility() == View.VISIBLE) {
            sourceWidget.dismiss();
        }
    }
}
