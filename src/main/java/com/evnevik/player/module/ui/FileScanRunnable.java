package com.evnevik.player.module.ui;

import com.evnevik.player.module.model.LocalVideo;
import com.evnevik.player.module.util.StorageUtils;

import java.io.File;

/**
 * Scans the selected folder for video files.
 * outer: SelectedFileVideoActivity
 */
class FileScanRunnable implements Runnable {
    final SelectedFileVideoActivity activity;

    FileScanRunnable(SelectedFileVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds to activity.videos from activity.path, then always sends 4097 to the handler, even when
     * nothing was found.
     */
    @Override
    public void run() {
        // find the files in the selected folder
        if (activity.isRootFile) {
            File f = new File(activity.path);
            File[] filesArray = f.listFiles();
            // listFiles() returns null for a missing or unreadable folder, which lists no videos.
            if (filesArray == null) {
                filesArray = new File[0];
            }
            // The root folder checks only its direct children. Other folders are handed to
            // scanVideoFiles.
            for (File file : filesArray) {
                if (StorageUtils.isVideoFile(file)) {
                    LocalVideo video = new LocalVideo();
                    video.setDisplayName(file.getName());
                    video.setPath(file.getAbsolutePath());
                    activity.videos.add(video);
                }
            }
        } else {
            File f = new File(activity.path);
            activity.scanVideoFiles(f);
        }
        activity.handler.sendEmptyMessage(4097);
    }
}
