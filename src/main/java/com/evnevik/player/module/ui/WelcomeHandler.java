/*
 * Handler for WelcomeUI: any message it receives opens MainActivity and finishes the welcome
 * screen, so back navigation does not return to it.
 */
package com.evnevik.player.module.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {
    final WelcomeUI activity;

    WelcomeHandler(WelcomeUI activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
