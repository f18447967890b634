package com.evnevik.player.module.download;

/**
 * Listeners of download events. The manager calls them on the main thread.
 */
public final class DownloadCallbacks {

    private DownloadCallbacks() {
    }

    /** A screen's receiver of download events, registered with the manager. */
    public static abstract class UiHandler {

        public abstract void onAdd(long id);

        public abstract void onWait(long id);

        public abstract void onPrepare(long id);

        public abstract void onStart(long id, long total, long current);

        /** current is the number of bytes done so far. */
        public abstract void onProgress(long id, long total, long current);

        /** The task was paused. */
        public abstract void onCancel(long id);

        public abstract void onComplete(long id);

        public abstract void onRemove(long id);

        public abstract void onError(long id, int code);
    }

    public static abstract class DownloadListener extends UiHandler {
    }
}
