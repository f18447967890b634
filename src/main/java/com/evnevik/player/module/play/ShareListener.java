/*
 * Listener for social share posts. It shows a toast when sharing starts, and its a callback marks
 * the share state in playSettings, which MenuClickListener's download button checks.
 */
package com.evnevik.player.module.play;

import android.widget.Toast;

import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareListener implements SocializeListeners.SnsPostListener {
    ShareListener(VideoViewBuffer videoViewBuffer) {
        this.videoViewBuffer = videoViewBuffer;
    }

    final VideoViewBuffer videoViewBuffer;

    @Override
    public void onStart() {
        Toast.makeText(videoViewBuffer, "分享开始", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void a(com.umeng.socialize.bean.g platform, int stCode, com.umeng.socialize.bean.m entity) {
        // The state is set whatever stCode holds.
        videoViewBuffer.playSettings.setShareState();
    }
}
