/*
 * Share callback for VideoDetailUi: its callback a calls setShareState on networkPermission
 * whatever the platform or status code, and onStart does nothing.
 */
package com.evnevik.player.module.ui;

import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Share callback used by VideoDetailUi.
 */
class SharePostListener implements SocializeListeners.SnsPostListener {
    final VideoDetailUi ui;

    SharePostListener(VideoDetailUi ui) {
        this.ui = ui;
    }

    @Override
    public void a(com.umeng.socialize.bean.g platform, int statusCode, com.umeng.socialize.bean.m entity) {
        ui.networkPermission.setShareState();
    }

    @Override
    public void onStart() {
    }
}
