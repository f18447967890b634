package com.evnevik.player.module.ui;

/**
 * Runnable that scans the file system for videos off the UI thread.
 */
class LocalVideoLoadRunnable implements Runnable {
    final LocalVideoActivity activity;

    LocalVideoLoadRunnable(LocalVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Duplicates are removed only after collection ends, and 4097 is sent once both steps are
        // done.
        activity.collectVideos();
        activity.removeDuplicatePaths();
        activity.handler.sendEmptyMessage(4097);
    }
}
