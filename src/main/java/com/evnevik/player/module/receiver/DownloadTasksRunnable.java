/*
 * Background job started by NetworkStateReceiver.checkDownloadTasks. It reloads the downloads
 * stored with state 0 and passes each one to applyNetworkState.
 */
package com.evnevik.player.module.receiver;

import com.evnevik.player.module.db.DownVideoDao;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.DownloadVideoFile;

class DownloadTasksRunnable implements Runnable {
    final NetworkStateReceiver receiver;

    DownloadTasksRunnable(final NetworkStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Replaces the receiver's shared downVideos list rather than appending to it, so each run
        // works only on the latest query result.
        receiver.downVideos = DownVideoDao.getInstance(receiver.mContext).queryByState(0);
        for (final DownVideo downVideo : receiver.downVideos) {
            receiver.applyNetworkState(downVideo.getSubId(), DownloadVideoFile.TYPE, downVideo.getId());
        }
    }
}
