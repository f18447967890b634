/*
 * Handler that runs the receiver's background download check for every message, whatever its what
 * value; NetworkStateReceiver posts to it 5000 ms after a connectivity broadcast.
 */
package com.evnevik.player.module.receiver;

import android.os.Handler;
import android.os.Message;

class NetworkStateHandler extends Handler {
    final NetworkStateReceiver receiver;

    NetworkStateHandler(final NetworkStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        receiver.checkDownloadTasks();
    }
}
