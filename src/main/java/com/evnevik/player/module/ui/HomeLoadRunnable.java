package com.evnevik.player.module.ui;

/**
 * Loads the home list data, then notifies the activity's handler.
 */
class HomeLoadRunnable implements Runnable {
    final HomeActivity activity;

    HomeLoadRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The handler is sent 4097 only after all four steps return, in this order.
        activity.loadFileList();
        activity.mergeMediaItems();
        activity.fillMissingCounts();
        activity.removeEmptyFolders();
        activity.handler.sendEmptyMessage(4097);
    }
}
