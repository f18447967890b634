/*
 * Background task started when AddFileActivity returns result 1. It passes fileList to
 * fileManager.replaceAllFiles, fills missing counts, then posts 4097 so FolderHandler rebuilds the
 * adapter.
 */
package com.evnevik.player.module.home;

class RescanRunnable
        implements Runnable {
    final VideoFolderFragment fragment;

    RescanRunnable(VideoFolderFragment videofolderfragment) {
        fragment = videofolderfragment;
    }

    @Override
    public void run() {
        VideoFolderFragment.fileManager.replaceAllFiles(VideoFolderFragment.fileList);
        fragment.fillCounts();
        fragment.handler.sendEmptyMessage(4097);
    }
}
