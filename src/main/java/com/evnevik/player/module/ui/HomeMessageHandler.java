/*
 * Updates the home screen from posted messages; a Handler built without a Looper runs them on the
 * thread that created it.
 */
package com.evnevik.player.module.ui;

import android.os.Handler;
import android.os.Message;

import com.evnevik.player.module.adapter.FileAdapter;

class HomeMessageHandler extends Handler {
    final HomeActivity homeActivity;

    HomeMessageHandler(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Rebuilds the file adapter from the static fileItems and attaches it to the list.
            case 4097:
                homeActivity.fileAdapter = new FileAdapter(HomeActivity.fileItems, homeActivity, false);
                homeActivity.fileListView.setAdapter(homeActivity.fileAdapter);
                homeActivity.fileAdapter.notifyDataSetChanged();
                break;
            case 4098:
                // Other codes are ignored.
                homeActivity.incrementVideoCount();
                break;
            default:
                break;
        }
    }
}
