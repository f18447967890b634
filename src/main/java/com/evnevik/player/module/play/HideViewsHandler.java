/*
 * Handler that hides the brightness and volume panels when it receives a message, whatever the
 * message's what code.
 */
package com.evnevik.player.module.play;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideViewsHandler extends Handler {
    HideViewsHandler(VideoViewBuffer videoViewBuffer) {
        this.videoViewBuffer = videoViewBuffer;
    }

    final VideoViewBuffer videoViewBuffer;

    @Override
    public void handleMessage(Message msg) {
        // 隐藏音量键和亮度键块
        if (videoViewBuffer.lightLayout != null)
            videoViewBuffer.lightLayout.setVisibility(View.GONE);
        // Each panel is null-checked on its own, so a message that arrives before either view
        // exists does nothing harmful.
        if (videoViewBuffer.soundLayout != null)
            videoViewBuffer.soundLayout.setVisibility(View.GONE);
    }
}
