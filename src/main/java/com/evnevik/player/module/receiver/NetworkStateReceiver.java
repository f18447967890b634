/*
 * Reacts to connectivity broadcasts by checking pending downloads against the current network and
 * the mobile-download setting. onReceive stores the context and DownloadManager, then posts a
 * delayed message to NetworkStateHandler. That handler calls checkDownloadTasks, which runs
 * DownloadTasksRunnable on a new thread. The runnable reloads downVideos and calls
 * applyNetworkState for each entry, which may start or cancel that entry's task. The runnable and
 * applyNetworkState read mContext and mDownloadManager, so onReceive must have set both before the
 * delayed message fires.
 */
package com.evnevik.player.module.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.evnevik.player.module.download.DownloadManager;
import com.evnevik.player.module.util.Logger;
import com.evnevik.player.module.util.NetworkManager;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.model.DownVideo;

import java.util.ArrayList;
import java.util.List;

import static com.evnevik.player.module.download.DownloadTask.STATE_PAUSED;
import static com.evnevik.player.module.download.DownloadTask.STATE_WAITING;

public class NetworkStateReceiver extends BroadcastReceiver {

    private DownloadManager mDownloadManager;
    List<DownVideo> downVideos = new ArrayList<DownVideo>();
    Context mContext;
    private Handler handler = new NetworkStateHandler(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            mContext = context;
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                mDownloadManager = DownloadManager.getInstance(context);
                // Each connectivity broadcast queues its own delayed message, so several quick
                // network changes lead to several separate download checks.
                handler.sendEmptyMessageDelayed(4097, 5000);

                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo gprs = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // These checks only write to the log; the download rules below query
                // NetworkManager rather than these NetworkInfo objects.
                if (gprs.isConnected())
                    Logger.error("3G网络打开");
                if (wifi.isConnected())
                    Logger.error("WIFI网络打开");
            }
        } catch (Exception e) {

        }
    }

    final void checkDownloadTasks(){
        new Thread(new DownloadTasksRunnable(this)).start();
    }

    /**
     * Finds the task for a sub id and type, then applies the network rules to it.
     */
    final void applyNetworkState(final long subId, final int vType,  final int vId) {
        final long taskId = mDownloadManager.getTaskIdWithSubId(subId, vType);
        // The state is read before the cancel below, so the switch acts on the earlier state.
        // Example: a paused task on mobile with the setting off is cancelled first, then skips the
        // restart because the network is not Wi-Fi and the setting is off.
        int state = mDownloadManager.getTaskState(taskId);
        // Example: on a mobile connection with isNetworkDownload false, the task is cancelled here
        // whatever its state.
        if (NetworkManager.getInstance().getNetworkType() != NetworkManager.TYPE_WIFI && !new SettingsStore().isNetworkDownload()) {
            mDownloadManager.cancelTask(taskId);
        }
        switch (state) {
            case STATE_PAUSED:
                if (NetworkManager.getInstance().isNetworkConnected()) {
                    if (new SettingsStore().isNetworkDownload()) {
                        mDownloadManager.startTask(taskId);
                        break;
                    }
                    // Reached only when mobile downloads are disabled; a paused task then resumes
                    // only on Wi-Fi.
                    if (NetworkManager.getInstance().getNetworkType() == NetworkManager.TYPE_WIFI) {
                        mDownloadManager.startTask(taskId);
                    }
                }
                break;
            // Waiting tasks are cancelled on every network type, even when the paused-task rules
            // would allow a restart.
            case STATE_WAITING:
                mDownloadManager.cancelTask(taskId);
                break;
            default:
                break;
        }
    }
}
