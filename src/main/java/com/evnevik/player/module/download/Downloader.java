package com.evnevik.player.module.download;

/**
 * Holds the contract between a running DownloadTask and whoever schedules it.
 */
public final class Downloader {

    private Downloader() {
    }

    /** Called on the task's own thread. */
    public interface TaskCallback {

        /** The server answered: total is the file size (-1 if unknown), current the start position. */
        void onTaskStart(DownloadTask task, long total, long current);

        void onTaskProgress(DownloadTask task, long total, long current);

        /** The whole file is at the task's save path. */
        void onTaskComplete(DownloadTask task);

        /** code: the HTTP status, or DownloadTask.ERROR_IO / ERROR_INCOMPLETE. */
        void onTaskError(DownloadTask task, int code);
    }
}
