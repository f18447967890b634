package com.evnevik.player.module.download;

import android.content.Context;

/**
 * The episode screens' name for the download queue: every call goes to DownloadManager, so tasks
 * queued here are the ones the offline centre shows, pauses and resumes.
 */
public class VideoDownloadManager {

    private static VideoDownloadManager instance;

    private final Context context;

    private VideoDownloadManager(Context context) {
        this.context = context;
    }

    public static synchronized VideoDownloadManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new VideoDownloadManager(ctx.getApplicationContext());
        }
        return instance;
    }

    public void setMaxRunningTaskLimit(int max) {
        manager().setMaxRunningTaskLimit(max);
    }

    public void registerUiHandler(DownloadCallbacks.UiHandler h) {
        manager().registerUiHandler(h);
    }

    public void unregisterUiHandler(DownloadCallbacks.UiHandler h) {
        manager().unregisterUiHandler(h);
    }

    public long getTaskIdWithSubId(long subId, int type) {
        return manager().getTaskIdWithSubId(subId, type);
    }

    public int getTaskState(long id) {
        return manager().getTaskState(id);
    }

    public void addTask(DownloadTaskInfo task) {
        manager().addTask(task);
    }

    private DownloadManager manager() {
        return DownloadManager.getInstance(context);
    }
}
