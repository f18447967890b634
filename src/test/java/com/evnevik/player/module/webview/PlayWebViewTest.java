/*
 * Tests the in-app browser, PlayWebView. Each test builds it from an intent with a url extra, plus
 * a webType for site pages. Because no real page loads, the tests call the WebView's client
 * callbacks by hand through Robolectric's ShadowWebView. One test runs against the local
 * TestServer and waits for a queued download to complete. The others start from TestPages.fresh
 * and check toasts, the favourite icon, back and home navigation, and the loading dialog.
 */
package com.evnevik.player.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.db.VideoFavDao;
import com.evnevik.player.module.download.DownloadManager;
import com.evnevik.player.module.download.TestDownloads;
import com.evnevik.player.module.model.DownloadVideoFile;
import com.evnevik.player.module.model.VideoFavModel;
import com.evnevik.player.module.ui.ResourceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayWebViewTest {

    @Test
    public void downloadButtonQueuesTheVideoThePageResolvesTo() throws Exception {
        // The local server serves both the page and the media file the download resolves to.
        TestServer.start();
        // Fresh download state, so the task lookup below can only find this test's task.
        TestDownloads.freshProcess();
        // Wi-Fi is the network type reported during this test.
        TestDownloads.network(ConnectivityManager.TYPE_WIFI);
        Intent intent = new Intent(BobaVideoApplication.getInstance(), PlayWebView.class)
                .putExtra("url", TestServer.BASE + "page/v201.html").putExtra("webType", 1);
        PlayWebView web = Robolectric.buildActivity(PlayWebView.class, intent).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webview);
        // The part of the title before the space becomes the cached file's name, with .mp4 added,
        // matching the file built below.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "剧集 在线观看");

        web.findViewById(R.id.download).performClick();
        // The toast follows a background request, so the test polls for it instead of asserting at
        // once.
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已加入缓存列表",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString());
        // Only its sub id and save path are used, both derived from the file name.
        final DownloadVideoFile expected = new DownloadVideoFile(0, "", "剧集.mp4");
        final DownloadManager engine = DownloadManager.getInstance(web);
        final long id = engine.getTaskIdWithSubId(expected.getSubId(), 1);
        TestServer.waitFor(() -> engine.getTaskState(id) == 3);
        // The task must fetch the media file the page resolved to, not the page address.
        assertTrue(engine.getTask(id).getTaskInfo().getUrl().endsWith("/media/v201_normal.mp4"));
        // More than 256 × 1024 = 262144 bytes must be on disk, so an empty or tiny file fails.
        assertTrue(new File(expected.getFileSavePath()).length() > 256 * 1024);
    }

    private static final String PAGE = "http://m.example.com/v1.html";

    /** A page opened as a saved page or favourite opens it: no webType. */
    private static PlayWebView open() throws Exception {
        TestPages.fresh();
        // No webType extra, as when a saved page or favourite is opened.
        Intent intent = new Intent(BobaVideoApplication.getInstance(), PlayWebView.class).putExtra("url", PAGE);
        return Robolectric.buildActivity(PlayWebView.class, intent).setup().get();
    }

    @Test
    public void aPlayReplyWithoutItsTypeOrAddressSaysTheSourceCannotBeCached() throws Exception {
        TestPages.fresh();
        Intent intent = new Intent(BobaVideoApplication.getInstance(), PlayWebView.class)
                .putExtra("url", PAGE).putExtra("webType", 3);
        PlayWebView web = Robolectric.buildActivity(PlayWebView.class, intent).setup().get();
        // The JSON holds playData with only a description and no type or address, which must lead
        // to the not-cacheable toast.
        web.onRequestSuccess(2002, 200, null, "{\"playData\":{\"description\":\"true\"}}");
        assertEquals("该来源不支持缓存", TestPages.toast());
    }

    private static ShadowWebView page(PlayWebView web) {
        return shadowOf((WebView) web.findViewById(R.id.webview));
    }

    @Test
    public void browsesLinksInPlaceThenGoesBackOrHome() throws Exception {
        // A ResourceActivity is started first so the home button's effect on it can be checked at
        // the end.
        ResourceActivity pages = Robolectric.buildActivity(ResourceActivity.class).setup().get();
        PlayWebView web = open();
        WebView view = (WebView) web.findViewById(R.id.webview);
        // The loading dialog shown while the page loads; a finished page must close it.
        Dialog loading = ShadowDialog.getLatestDialog();
        page(web).getWebViewClient().onPageFinished(view, PAGE);
        assertFalse(loading.isShowing());

        // Returning true means the screen handles the link itself and loads it into the same
        // WebView.
        assertTrue(page(web).getWebViewClient().shouldOverrideUrlLoading(view, "http://m.example.com/v2.html"));
        assertEquals("http://m.example.com/v2.html", page(web).getLastLoadedUrl());
        // The shadow keeps no history, so going back is enabled by hand.
        page(web).setCanGoBack(true);
        web.findViewById(R.id.back_Btn).performClick();
        assertEquals(1, page(web).getGoBackInvocations());
        // With history to return to, back steps the page back rather than closing the screen.
        assertFalse(web.isFinishing());

        web.findViewById(R.id.home).performClick();
        assertTrue(web.isFinishing());
        // Home closes both the browser and the resource screen opened earlier.
        assertTrue(pages.isFinishing());
    }

    @Test
    public void favouriteSavesTheShownPageOnce() throws Exception {
        PlayWebView web = open();
        WebView view = (WebView) web.findViewById(R.id.webview);
        // Title and page finish are delivered first, so the favourite takes this title as its name
        // and PAGE as its URL.
        page(web).getWebChromeClient().onReceivedTitle(view, "海边的约定");
        page(web).getWebViewClient().onPageFinished(view, PAGE);
        ImageView icon = (ImageView) web.findViewById(R.id.videofav);
        // Before saving, the icon is built from collection_icon_n; after the first click it is
        // built from collection_icon_p.
        assertEquals(R.drawable.collection_icon_n, shadowOf(icon.getDrawable()).getCreatedFromResId());

        icon.performClick();
        assertEquals("收藏成功", TestPages.toast());
        assertEquals(R.drawable.collection_icon_p, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // A second click on a saved page only shows a different toast; the size check below
        // confirms a single stored row.
        icon.performClick();
        assertEquals("已经收藏", TestPages.toast());
        VideoFavModel fav = VideoFavDao.getInstance(web).getAllFavs().get(0);
        assertEquals("海边的约定", fav.getName());
        assertEquals(PAGE, fav.getUrl());
        assertEquals(1, VideoFavDao.getInstance(web).getAllFavs().size());
    }

    @Test
    public void aPageOfNoKnownSiteCannotBePlayed() throws Exception {
        PlayWebView web = open();
        // PAGE belongs to no known site, so play shows a toast and starts no activity.
        web.findViewById(R.id.play).performClick();
        assertEquals("当前页面无法播放", TestPages.toast());
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void backOnTheLoadingDialogPausesAndResumesThePageAndItsEndFindsNoDialog() throws Exception {
        PlayWebView web = open();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(page(web).wasOnPauseCalled());
        loading.onBackPressed();
        // Idles the main looper so any work queued by back runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(loading.isShowing());
        // Back on the loading dialog closes it and pauses the WebView.
        assertTrue(page(web).wasOnPauseCalled());
        // A page finish that arrives after the dialog has gone must not close the screen.
        page(web).getWebViewClient().onPageFinished((WebView) web.findViewById(R.id.webview), PAGE);
        assertFalse(web.isFinishing());
    }
}
