package com.evnevik.player.module.ui;

/**
 * Saves the file list, then notifies the activity's handler.
 */
class HomeSaveRunnable implements Runnable {
    final HomeActivity activity;

    HomeSaveRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Saves first, then fills counts. 4097 is sent only after both finish.
        activity.fileStore.replaceAllFiles(HomeActivity.fileItems);
        activity.fillMissingCounts();
        activity.handler.sendEmptyMessage(4097);
    }
}
