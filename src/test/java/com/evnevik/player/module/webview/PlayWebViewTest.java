package com.evnevik.player.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.download.DownloadManager;
import com.evnevik.player.module.download.TestDownloads;
import com.evnevik.player.module.model.DownloadVideoFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayWebViewTest {

    @Test
    public void downloadButtonQueuesTheVideoThePageResolvesTo() throws Exception {
        TestServer.start();
        TestDownloads.freshProcess();
        TestDownloads.network(ConnectivityManager.TYPE_WIFI);
        Intent intent = new Intent(BobaVideoApplication.getInstance(), PlayWebView.class)
                .putExtra("url", "http://127.0.0.1:18920/page/v201.html").putExtra("webType", 1);
        PlayWebView web = Robolectric.buildActivity(PlayWebView.class, intent).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webview);
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "剧集 在线观看");

        web.findViewById(R.id.download).performClick();
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已加入缓存列表",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString());
        final DownloadVideoFile expected = new DownloadVideoFile(0, "", "剧集.mp4");
        final DownloadManager engine = DownloadManager.getInstance(web);
        final long id = engine.getTaskIdWithSubId(expected.getSubId(), 1);
        TestServer.waitFor(() -> engine.getTaskState(id) == 3);
        assertTrue(engine.getTask(id).getTaskInfo().getUrl().endsWith("/media/v201_normal.mp4"));
        assertTrue(new File(expected.getFileSavePath()).length() > 256 * 1024);
    }
}
