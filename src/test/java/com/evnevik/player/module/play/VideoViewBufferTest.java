/*
 * Robolectric tests for the player activity VideoViewBuffer, started the way each screen starts
 * it: the folder grid, a file opened from elsewhere, play history, the web page screen, the
 * episode menu, push messages and the offline episode list. TestServer serves the pages, and each
 * expected media file is named after its page plus a definition suffix. setUp starts the server,
 * resets the download state, reports Wi-Fi and builds a plain host activity. start builds the
 * player from a captured intent and keeps its controller, so tearDown can destroy it. played reads
 * the path the VideoView shadow was given, and waitPlayed polls it; find locates controller
 * buttons by the start of their text.
 */
package com.evnevik.player.module.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.db.DownVideoDao;
import com.evnevik.player.module.db.PlayHistoryDao;
import com.evnevik.player.module.download.DownloadManager;
import com.evnevik.player.module.download.TestDownloads;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.PlayVideoHistroy;
import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.receiver.XiaomiMessageReceiver;
import com.evnevik.player.module.ui.LocalFiles;
import com.evnevik.player.module.ui.OfflineEpisodeListUi;
import com.evnevik.player.module.ui.PlayVideoHistroyActivity;
import com.evnevik.player.module.ui.SelectedFileVideoActivity;
import com.evnevik.player.module.ui.WelcomeUI;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.ErrorCodes;
import com.evnevik.player.module.util.PlayerUtils;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.webview.PlayWebView;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The player (play/VideoViewBuffer) against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewBufferTest {

    /**
     * Base address that every expected page and media URL is built from.
     */
    private static final String BASE = System.getProperty("api.base.url");

    /**
     * Set by start; tearDown uses it to end the player's lifecycle.
     */
    private ActivityController<VideoViewBuffer> controller;
    private VideoViewBuffer player;
    /** The screen the player is started from. */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Clears the download state left over from earlier tests.
        TestDownloads.freshProcess();
        TestDownloads.network(ConnectivityManager.TYPE_WIFI);
        // Plain activity passed to startPlayer as the caller.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Null when no player was started, or when a test ended it itself and cleared the field.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private VideoViewBuffer start(Intent started) {
        // Checks that the captured intent targets the player before building it.
        assertEquals(VideoViewBuffer.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(VideoViewBuffer.class, started).setup();
        return player = controller.get();
    }

    /** What the app last started, from whichever context. */
    private static Intent started() {
        // The application's shadow sees starts made from any context, including the host and the
        // push receiver.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String played() {
        // The cast reaches Robolectric's VideoView shadow, which keeps the last path set on the
        // view.
        return shadowOf((android.widget.VideoView) player.videoView).getVideoPath();
    }

    private void waitPlayed(final String media) {
        // Polls because the path is set only after the page has been fetched and resolved.
        TestServer.waitFor(() -> (BASE + "media/" + media).equals(played()));
    }

    private int position() {
        return player.videoView.getCurrentPosition();
    }

    /** Clicks the controller button whose word starts so. */
    private void click(String word) {
        find(player.mediaController, word).performClick();
    }

    /** The view under view whose text starts with word, or null. */
    public static View find(View view, String word) {
        // Depth first: the view itself is checked first, then each child in order, and the first
        // match wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(word)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String toast() {
        // The toast uses its own layout, so its text is read from the tv_message view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString();
    }

    /**
     * The player reads both the clarity index and its name from the settings.
     */
    private static void clarity(int index, String name) {
        new SettingsStore().setPlayClarity(index);
        new SettingsStore().setPlayClarityString(name);
    }

    /** Vid 201 as the detail screen knows it: its four sources, youku (eid 2014, webType 1) current. */
    private static VideoDetail series(String pname, String orderid) {
        VideoDetail detail = new VideoDetail();
        detail.setVid("201");
        detail.setName("海边的约定");
        detail.setVType("2");
        ArrayList<VideoSource> sources = new ArrayList<VideoSource>();
        // Four sources given as eid, host and webType; the last one is made current.
        String[][] specs = { { "2011", "www.iqiyi.com", "3" }, { "2012", "www.letv.com", "6" },
                { "2013", "v.qq.com", "8" }, { "2014", "v.youku.com", "1" } };
        for (String[] spec : specs) {
            VideoSource vs = new VideoSource();
            vs.setEid(spec[0]);
            vs.setHost(spec[1]);
            vs.setWebType(spec[2]);
            sources.add(vs);
        }
        detail.setVideoSources(sources);
        detail.setCurrentVideoSource(sources.get(3));
        Source source = new Source();
        source.setPname(pname);
        source.setOrderid(orderid);
        // The episode's page is built from the orderid, e.g. orderid 2 gives page/p201402.html.
        source.setPapiurl(BASE + "page/p20140" + orderid + ".html");
        detail.setCurrentSource(source);
        return detail;
    }

    private VideoViewBuffer startSeries(String pname, boolean fresh) {
        // charAt(1) and substring(1, 2) take the single character after the first, so the name
        // needs a one-digit number there: "第6集" gives 6.
        VideoViewBuffer.startPlayer(host, BASE + "page/p20140" + pname.charAt(1) + ".html",
                series(pname, pname.substring(1, 2)), fresh);
        return start(started());
    }

    @Test
    public void playsALocalFileFromAFolderOrOpenedWithTheApp() throws Exception {
        File root = LocalFiles.mount();
        File clip = LocalFiles.video(root, "clips/a.mp4");
        // A stored position of 5000 that a local file must not resume from; the position stays 0.
        new SettingsStore().setCurrentPos(5000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectedFileVideoActivity.class)
                .putExtra("path", clip.getParent()).putExtra("fileName", "clips").putExtra("number", 1);
        SelectedFileVideoActivity folder = Robolectric.buildActivity(SelectedFileVideoActivity.class, intent).setup().get();
        GridView grid = (GridView) folder.findViewById(R.id.local_video_listview);
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        // The dialog shown on the tap is closed with its cancel button, and the player intent is
        // then taken from the folder screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

        start(shadowOf(folder).getNextStartedActivity());

        assertEquals(clip.getAbsolutePath(), played());
        assertEquals(0, position());
        assertTrue(find(player.mediaController, "a.mp4").isShown());
        // The download button is hidden for a local file.
        assertEquals(View.GONE, find(player.mediaController, "下载").getVisibility());
        controller.pause().stop().destroy();

        // A file opened with the app from elsewhere.
        WelcomeUI welcome = Robolectric.buildActivity(WelcomeUI.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(clip))).setup().get();
        start(shadowOf(welcome).getNextStartedActivity());
        assertEquals(clip.getAbsolutePath(), played());
        assertTrue(find(player.mediaController, "a.mp4").isShown());
    }

    @Test
    public void continuesAHistoryEpisodeInThePlayClarity() {
        clarity(1, "高清");
        // History at 90000 of 1200000 ms, so the player resumes at 90000 in the clarity set above
        // (index 1, _high).
        PlayerUtils.saveHistory(series("第2集", "2"), 90000, 1200000);
        PlayVideoHistroyActivity history = Robolectric.buildActivity(PlayVideoHistroyActivity.class).setup().get();
        ((ListView) history.findViewById(R.id.play_video_listview)).performItemClick(null, 0, 0);

        start(shadowOf(history).getNextStartedActivity());

        waitPlayed("p201402_high.mp4");
        assertEquals(90000, position());
        assertEquals("海边的约定 （第2集）", ((TextView) find(player.mediaController, "海边")).getText().toString());
    }

    @Test
    public void aReplayResumesInTheDefinitionItWasLeftIn() {
        startSeries("第2集", true);
        waitPlayed("p201402_normal.mp4");
        click("清晰度");
        // Item 1 of the definition list switches normal to high.
        player.definitionList.performItemClick(null, 1, 0);
        waitPlayed("p201402_high.mp4");
        controller.pause().stop().destroy();

        PlayVideoHistroyActivity history = Robolectric.buildActivity(PlayVideoHistroyActivity.class).setup().get();
        ((ListView) history.findViewById(R.id.play_video_listview)).performItemClick(null, 0, 0);
        start(shadowOf(history).getNextStartedActivity());
        // No clarity setting was changed, so the high definition comes from what the history kept.
        waitPlayed("p201402_high.mp4");
    }

    @Test
    public void resolvesAWebPageAndAResolverUrl() {
        clarity(2, "超清");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayWebView.class)
                .putExtra("url", BASE + "page/e201103.html?from=list").putExtra("webType", 3);
        PlayWebView browser = Robolectric.buildActivity(PlayWebView.class, intent).setup().get();
        browser.findViewById(R.id.play).performClick();
        start(shadowOf(browser).getNextStartedActivity());
        waitPlayed("p201103_super.mp4");
        assertEquals(0, position());
        controller.pause().stop().destroy();

        VideoDetail shortVideo = new VideoDetail();
        shortVideo.setName("夏日之歌 MV");
        // A URL that already starts with the resolver address plays v501_normal, even with clarity
        // index 2 set.
        VideoViewBuffer.startPlayer(host, ApiUrls.VPSKY_PARSE_URL + BASE + "page/v501.html",
                shortVideo, true);
        start(started());
        waitPlayed("v501_normal.mp4");
    }

    @Test
    public void aFreshStartIgnoresTheSavedPosition() {
        PlayerUtils.saveHistory(series("第2集", "2"), 90000, 1200000);
        // fresh is true, so the saved 90000 is ignored and playback starts at 0.
        startSeries("第2集", true);
        waitPlayed("p201402_normal.mp4");
        assertEquals(0, position());
    }

    @Test
    public void menuSwitchesEpisodeSourceAndDefinition() {
        startSeries("第1集", true);
        waitPlayed("p201401_normal.mp4");

        click("选集");
        assertTrue(VideoViewBuffer.episodeWidget.isShowing());
        // The episode list runs from 6 down to 1: item 1 is episode 5 here, and item 5 is episode
        // 1 in the next test.
        player.episodeList.performItemClick(null, 1, 0);
        waitPlayed("p201405_normal.mp4");
        assertFalse(VideoViewBuffer.episodeWidget.isShowing());

        click("片源");
        // Source item 1 is the second source, eid 2012; the same episode 5 plays from its page,
        // p201205.
        player.sourceList.performItemClick(null, 1, 0);
        waitPlayed("p201205_normal.mp4");
        assertTrue(find(player.mediaController, "片源:www.letv.com") != null);

        click("清晰度");
        player.definitionList.performItemClick(null, 1, 0);
        waitPlayed("p201205_high.mp4");

        click("暂停");
        assertTrue(VideoViewBuffer.pauseLayout.isShown());
        VideoViewBuffer.pauseLayout.performClick();
        assertFalse(VideoViewBuffer.pauseLayout.isShown());

        click("网页");
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The web button opens the current episode's page in a browser.
        assertEquals(BASE + "page/e201205.html", browser.getDataString());

        click("亮度");
        assertTrue(VideoViewBuffer.lightLayout.isShown());
        ((SeekBar) player.findViewById(R.id.lightSeekBar)).setProgress(200);
        // The brightness bar writes its value into the system screen brightness setting.
        assertEquals(200, Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Test
    public void nextAndPreviousStopAtTheEndsAndStartFromTheBeginning() {
        PlayerUtils.saveHistory(series("第6集", "6"), 90000, 1200000);
        // fresh is false, so the saved 90000 position of episode 6 is used.
        startSeries("第6集", false);
        waitPlayed("p201406_normal.mp4");
        assertEquals(90000, position());
        click("下一集");
        // Episode 6 is the last one, so next only shows a toast.
        assertEquals("没有下一集了", toast());

        click("暂停");
        click("上一集");
        waitPlayed("p201405_normal.mp4");
        // Episode 5 has no history, so it starts at 0.
        assertEquals(0, position());

        player.episodeList.performItemClick(null, 5, 0);
        waitPlayed("p201401_normal.mp4");
        click("上一集");
        assertEquals("没有上一集了", toast());
    }

    @Test
    public void downloadsTheEpisodeOnceSharedAndOnlyOnce() {
        startSeries("第2集", true);
        waitPlayed("p201402_normal.mp4");

        click("下载");
        // The first download tap asks to share first; confirming records the share state.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();
        assertTrue(new SettingsStore().isShareState());

        click("下载");
        // The row is written off the main thread, so the test polls for it.
        TestServer.waitFor(() -> !DownVideoDao.getInstance(player).queryByVid("201").isEmpty());
        DownVideo row = DownVideoDao.getInstance(player).queryByVid("201").get(0);
        assertEquals("第2集", row.getPname());
        assertEquals("已加入缓存列表", toast());
        DownloadManager manager = DownloadManager.getInstance(player);
        // A task state other than -1 shows that the manager holds a task for the row's sub id.
        assertTrue(manager.getTaskState(manager.getTaskIdWithSubId(row.getSubId(), 1)) != -1);

        click("下载");
        // A third tap finds the episode already queued and adds nothing.
        assertEquals("该视频已在缓存列表中", toast());
    }

    @Test
    public void playsTheNextEpisodeOnCompletionAndSavesHistoryOnClose() {
        startSeries("第1集", true);
        waitPlayed("p201401_normal.mp4");
        // Completion is fired through the shadow's listener, because no real playback ends.
        shadowOf((android.widget.VideoView) player.videoView).getOnCompletionListener().onCompletion(null);
        waitPlayed("p201402_normal.mp4");
        player.videoView.seekTo(150000);
        controller.pause().stop().destroy();
        // Cleared so tearDown does not destroy the player a second time.
        controller = null;

        PlayVideoHistroy history = PlayHistoryDao.getInstance(BobaVideoApplication.getInstance()).getHistory("201", "2");
        assertEquals("150000", history.getCurrent());
        // 150000 ms is shown as 2 whole minutes played.
        assertEquals("已播放2分钟/共1分钟", history.getPlayDesc());
        assertEquals("标清", history.getDefinitionName());
        assertEquals("normal", history.getDefinitionUrl());
    }

    @Test
    public void aResolverAnswerWithAnEmptyPlaylistGivesNoUrl() {
        // No URL comes back, both for an empty playlist and for an entry without urls.
        assertNull(PlayerUtils.getPlayUrl(ErrorCodes.TYPE_1, "{\"playlist\":[]}"));
        assertNull(PlayerUtils.getPlayUrl(ErrorCodes.TYPE_1, "{\"playlist\":[{\"urls\":[]}]}"));
    }

    /** Downloaded episodes 2, 9 and 10 of vid 201, as the download screens store them. */
    private static DownVideo downloaded(File root, String orderid) throws Exception {
        DownVideo video = new DownVideo();
        video.setVid("201");
        video.setVideoName("海边的约定");
        video.setVType("2");
        video.setPname("第" + orderid + "集");
        video.setOrderid(orderid);
        video.setEid("2014");
        video.setWebType("1");
        // Download state and progress are set as the download screens store them for a finished
        // file.
        video.setDownState(3);
        video.setTotalProgress("4");
        // Each episode file is a real video under player/Video, named by its orderid.
        video.setLocalSaveFilePath(LocalFiles.video(root, "player/Video/" + orderid + ".mp4").getPath());
        DownVideoDao.getInstance(BobaVideoApplication.getInstance()).saveVideo(video);
        return video;
    }

    @Test
    public void downloadedEpisodesFollowInOrderOfOrderid() throws Exception {
        File root = new File(new SettingsStore().getSdcardPath());
        downloaded(root, "2");
        DownVideo nine = downloaded(root, "9");
        DownVideo ten = downloaded(root, "10");
        OfflineEpisodeListUi episodes = Robolectric.buildActivity(OfflineEpisodeListUi.class,
                new Intent().putExtra("vid", "201")).setup().get();
        ((ListView) episodes.findViewById(R.id.offline_episode_listview)).performItemClick(null, 1, 0);
        start(shadowOf(episodes).getNextStartedActivity());
        assertEquals(nine.getLocalSaveFilePath(), played());

        shadowOf((android.widget.VideoView) player.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(ten.getLocalSaveFilePath(), played());
        assertFalse(player.isFinishing());
        // Completing the last downloaded episode, 10, finishes the player.
        shadowOf((android.widget.VideoView) player.videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    /** A pause sets the menu's pause position; an episode never played still starts at 0. */
    @Test
    public void aNeverPlayedEpisodeStartsAtTheBeginning() throws Exception {
        File root = new File(new SettingsStore().getSdcardPath());
        DownVideo nine = downloaded(root, "9");
        downloaded(root, "10");
        OfflineEpisodeListUi episodes = Robolectric.buildActivity(OfflineEpisodeListUi.class,
                new Intent().putExtra("vid", "201")).setup().get();
        ListView list = episodes.findViewById(R.id.offline_episode_listview);
        // Only 9 and 10 are downloaded here, so item 1 is episode 10; it is paused at 100000
        // before closing.
        list.performItemClick(null, 1, 0);
        start(shadowOf(episodes).getNextStartedActivity());
        player.videoView.seekTo(100000);
        click("暂停");
        controller.pause().stop().destroy();

        list.performItemClick(null, 0, 0);
        start(shadowOf(episodes).getNextStartedActivity());
        assertEquals(nine.getLocalSaveFilePath(), played());
        // Episode 9 then starts at 0, not at the pause position left by episode 10.
        assertEquals(0, position());
    }

    @Test
    public void aPushMessageOpensThePlayerInANewTask() {
        push(0);
        Intent intent = started();
        // The push receiver has no activity to start from, so its intent needs the new-task flag.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        start(intent);
        waitPlayed("v511_normal.mp4");
        controller.pause().stop().destroy();

        // Passed through: the app posts its own notification; a play running meanwhile keeps its own video.
        startSeries("第1集", true);
        waitPlayed("p201401_normal.mp4");
        // Message type 1 posts a notification instead of replacing the running episode, whose
        // history is still saved on close.
        push(1);
        controller.pause().stop().destroy();
        assertNotNull(PlayHistoryDao.getInstance(BobaVideoApplication.getInstance()).getHistory("201", "1"));

        // The notification's tap, after another play, opens the player on its own video.
        startSeries("第2集", true);
        waitPlayed("p201402_normal.mp4");
        controller.pause().stop().destroy();
        NotificationManager manager = (NotificationManager) BobaVideoApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The saved intent inside the notification's content intent is started as the notification
        // tap would start it.
        start(shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent());
        waitPlayed("v511_normal.mp4");
        assertTrue(find(player.mediaController, "绝杀瞬间集锦").isShown());
    }

    private static void push(int messageType) {
        // The content JSON holds the video's type, name, vid, vType, cover icon and the page to
        // play, all built on BASE.
        new XiaomiMessageReceiver().onReceive(BobaVideoApplication.getInstance(), new Intent(PushMessageReceiver.ACTION)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE_TYPE, messageType).putExtra(PushMessageReceiver.EXTRA_CONTENT,
                        "{\"type\":\"0\",\"videoName\":\"绝杀瞬间集锦\",\"vid\":\"511\",\"vType\":\"6\",\"icon\":\""
                                + BASE + "cover/511.png\",\"playUrl\":\"" + BASE + "page/v511.html\"}"));
    }
}
