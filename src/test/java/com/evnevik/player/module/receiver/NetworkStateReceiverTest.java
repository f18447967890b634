/*
 * Checks that connectivity broadcasts drive the download queue. A queued episode reaches state 1.
 * A switch to mobile data moves it to state 2, and a switch back to Wi-Fi returns it to state 1.
 * Once downloading on mobile data is allowed in SettingsStore, the next mobile switch ends with
 * the episode in state 3 instead of 2.
 */
package com.evnevik.player.module.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.evnevik.player.TestServer;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.download.TestDownloads;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.util.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    private final NetworkStateReceiver receiver = new NetworkStateReceiver();

    @After
    public void tearDown() {
        // The property is JVM-wide, so clearing it keeps a value set in one test from reaching
        // later tests run in the same process.
        System.clearProperty("contentserver.mediaDelayMs");
    }

    /**
     * Sets the network type the app will read, then hands a connectivity broadcast straight to the
     * receiver. It then runs the main looper for up to five seconds so any work the receiver
     * posted there executes before the caller starts waiting on the state.
     */
    private void switchTo(int type) {
        TestDownloads.network(type);
        receiver.onReceive(BobaVideoApplication.getInstance(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    @Test
    public void mobileDataPausesRunningDownloadsAndWifiResumesThem() throws Exception {
        TestServer.start();
        TestDownloads.freshProcess();
        // Set before queueing and cleared only just before the final wait, so the earlier state
        // checks are made while this download is still under way.
        System.setProperty("contentserver.mediaDelayMs", "50");
        final DownVideo episode = TestDownloads.queue("201", "剧集", "第1集", TestDownloads.MEDIA + "net1.mp4");
        TestServer.waitFor(() -> TestDownloads.state(episode) == 1);

        switchTo(ConnectivityManager.TYPE_MOBILE);
        TestServer.waitFor(() -> TestDownloads.state(episode) == 2);

        switchTo(ConnectivityManager.TYPE_WIFI);
        TestServer.waitFor(() -> TestDownloads.state(episode) == 1);

        // This flips the outcome of the next mobile switch: the episode is expected to reach state
        // 3 rather than stop at 2.
        new SettingsStore().setNetworkDownload(true);
        switchTo(ConnectivityManager.TYPE_MOBILE);
        System.clearProperty("contentserver.mediaDelayMs");
        TestServer.waitFor(() -> TestDownloads.state(episode) == 3);
        assertEquals(3, TestDownloads.state(episode));
    }
}
