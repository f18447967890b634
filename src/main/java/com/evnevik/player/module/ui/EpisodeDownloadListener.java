/*
 * Receives download lifecycle events (add, wait, prepare, start, progress, complete, cancel,
 * remove, error) for the episode list, but every callback body is empty.
 */
package com.evnevik.player.module.ui;

import com.evnevik.player.module.download.DownloadCallbacks;

class EpisodeDownloadListener extends DownloadCallbacks.DownloadListener {
    final EpisodeListUi episodeListUi;

    EpisodeDownloadListener(EpisodeListUi episodeListUi) {
        this.episodeListUi = episodeListUi;
    }

    /**
     * Each callback identifies the download by its id.
     */
    @Override
    public void onAdd(long id) {
    }

    @Override
    public void onWait(long id) {
    }

    @Override
    public void onCancel(long id) {
    }

    @Override
    public void onRemove(long id) {
    }

    @Override
    public void onStart(long id, long received, long total) {
    }

    @Override
    public void onProgress(long id, long total, long progress) {
    }

    @Override
    public void onComplete(long id) {
    }

    @Override
    public void onPrepare(long id) {
    }

    @Override
    public void onError(long id, int errorCode) {
    }
}
