/*
 * Full background scan: it loads folders, adds folders grouped from MediaStore videos, fills
 * negative counts, drops empty entries, then posts 4097 to FolderHandler. Each step works on what
 * the previous one left in fileList.
 */
package com.evnevik.player.module.home;

class ScanRunnable
        implements Runnable {
    final VideoFolderFragment fragment;

    ScanRunnable(VideoFolderFragment videofolderfragment) {
        fragment = videofolderfragment;
    }

    @Override
    public void run() {
        fragment.loadFolders();
        fragment.groupVideosIntoFolders();
        fragment.fillCounts();
        fragment.removeEmptyEntries();
        fragment.handler.sendEmptyMessage(4097);
    }
}
