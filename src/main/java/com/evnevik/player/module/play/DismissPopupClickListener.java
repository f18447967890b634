/*
 * Closes the definition popup on click, but only while sourceView is visible; otherwise the click
 * does nothing.
 */
package com.evnevik.player.module.play;

import static com.evnevik.player.module.play.VideoViewBuffer.definitionWidget;
import static com.evnevik.player.module.play.VideoViewBuffer.sourceView;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    DismissPopupClickListener(VideoViewBuffer videoViewBuffer) {
        this.videoViewBuffer = videoViewBuffer;
    }

    final VideoViewBuffer videoViewBuffer;

    @Override
    public void onClick(View v) {
        // The visibility tested is that of sourceView, not of the definition popup itself.
        if (sourceView.getVisibility() == View.VISIBLE) {
            definitionWidget.dismiss();
        }
    }
}
