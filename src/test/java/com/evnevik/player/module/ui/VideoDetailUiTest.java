/*
 * Tests for the video detail screen of vid 201, and of vid 202 when opened from a push, against
 * TestServer. open() launches the screen through VideoDetailUi.launch from the application
 * context, checks that the Intent carries FLAG_ACTIVITY_NEW_TASK, builds the activity from that
 * Intent, and waits for the episode grid to fill. It returns the ActivityController so tests can
 * run lifecycle steps such as pause and resume. Dialogs are answered through the latest
 * ShadowDialog. getNextStartedActivity consumes each started Intent, so each start can be asserted
 * only once. SettingsStore flags decide whether the mobile prompt and the share prompt appear.
 */
package com.evnevik.player.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.db.PlayHistoryDao;
import com.evnevik.player.module.model.PlayVideoHistroy;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.play.VideoViewBufferTest;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailUiTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Opens vid 201 from a non-Activity context, as the push receiver does, and waits for its episodes. */
    private ActivityController<VideoDetailUi> open() {
        VideoDetailUi.launch(app, "201", "0");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // An application context has no task of its own, so the launch must set
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActivityController<VideoDetailUi> controller = Robolectric.buildActivity(VideoDetailUi.class, intent).setup();
        GridView grid = controller.get().findViewById(R.id.detail_episode_grid);
        // Episodes load asynchronously, so the test waits for a non-empty adapter before
        // returning.
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return controller;
    }

    private static String text(VideoDetailUi ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    private static String episode(VideoDetailUi ui, int position) {
        GridView grid = ui.findViewById(R.id.detail_episode_grid);
        // Builds a fresh cell view from the adapter, so the episode name can be read without any
        // layout pass.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.episode_name_view)).getText().toString();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();
    }

    private static String dialogTips() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString();
    }

    @Test
    public void opensTheVideoWithItsSourceAndEpisodes() {
        VideoDetailUi ui = open().get();

        assertEquals("海边的约定", text(ui, R.id.detail_name));
        assertEquals("爱奇艺", text(ui, R.id.detail_source_name));
        GridView grid = ui.findViewById(R.id.detail_episode_grid);
        assertEquals(6, grid.getAdapter().getCount());
        // The six episodes are listed in descending order: position 0 is episode 6 and position 5
        // is episode 1.
        assertEquals("第6集", episode(ui, 0));
        assertEquals("第1集", episode(ui, 5));
    }

    @Test
    public void choosingAnotherSourceLoadsItsEpisodes() {
        VideoDetailUi ui = open().get();

        ui.findViewById(R.id.detail_source_layout).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        // Choosing row 2 in the source dialog loads that source's five episodes and changes the
        // source label.
        list.performItemClick(list, 2, 2);

        GridView grid = ui.findViewById(R.id.detail_episode_grid);
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 5);
        assertEquals("腾讯", text(ui, R.id.detail_source_name));
        assertEquals("第5集", episode(ui, 0));
    }

    @Test
    public void playsAnEpisodeAfterTheMobilePromptAndResumesHistory() {
        ActivityController<VideoDetailUi> controller = open();
        VideoDetailUi ui = controller.get();
        GridView grid = ui.findViewById(R.id.detail_episode_grid);

        // Position 5 is episode 1 because of the descending order, so the page path ends in
        // p201101.
        grid.performItemClick(null, 5, 5);
        assertEquals("继续播放将消耗2G/3G/4G流量，是否要继续？", dialogTips());
        confirm();
        Intent played = shadowOf(ui).getNextStartedActivity();
        assertEquals(VideoViewBuffer.class.getName(), played.getComponent().getClassName());
        assertTrue(played.getStringExtra("path").endsWith("/page/p201101.html"));

        PlayVideoHistroy history = new PlayVideoHistroy();
        history.setVid("201");
        history.setPname("第3集");
        history.setPapiurl(ApiUrls.API_BASE_URL + "page/p201203.html");
        history.setOrderid("3");
        history.setEid("2012");
        history.setWebType("6");
        // The history row is written straight to the DAO, and pause then resume makes the screen
        // read it again. With networkNotify on, the play button resumes episode 3 with no prompt.
        PlayHistoryDao.getInstance(ui).saveHistory(history);
        new SettingsStore().setNetworkNotify(true);
        controller.pause().resume();
        assertEquals("继续播放 第3集", text(ui, R.id.detail_play_btn));
        ui.findViewById(R.id.detail_play_btn).performClick();

        played = shadowOf(ui).getNextStartedActivity();
        assertEquals(ApiUrls.API_BASE_URL + "page/p201203.html", played.getStringExtra("path"));
    }

    private static void waitPlayed(ActivityController<VideoViewBuffer> player, String media) {
        android.widget.VideoView view = player.get().findViewById(R.id.videoView);
        // Polls until the VideoView's shadow path equals the server's media URL for the given
        // file.
        TestServer.waitFor(() -> (TestServer.BASE + "media/" + media).equals(shadowOf(view).getVideoPath()));
    }

    /** The player switches sources on its own copy: the detail keeps playing and downloading its source. */
    @Test
    public void aSourceChosenInThePlayerLeavesTheDetailsSource() {
        SettingsStore settings = new SettingsStore();
        settings.setNetworkNotify(true);
        settings.setNetworkDownload(true);
        // With both network settings on and the share state set, neither playing nor downloading
        // asks anything first.
        settings.setShareState();
        VideoDetailUi ui = open().get();
        GridView grid = ui.findViewById(R.id.detail_episode_grid);
        grid.performItemClick(null, 5, 5);
        ActivityController<VideoViewBuffer> player = Robolectric.buildActivity(VideoViewBuffer.class,
                shadowOf(ui).getNextStartedActivity()).setup();
        waitPlayed(player, "p201101_normal.mp4");
        // Opens the player's source menu and picks row 2, which switches playback to p201301
        // inside the player only.
        VideoViewBufferTest.find(player.get().findViewById(R.id.mediaController), "片源").performClick();
        ListView sources = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popupList);
        sources.performItemClick(null, 2, 2);
        waitPlayed(player, "p201301_normal.mp4");
        // The first player is destroyed before the next tap, so each tap gets a player of its own.
        player.pause().stop().destroy();

        grid.performItemClick(null, 4, 4);
        player = Robolectric.buildActivity(VideoViewBuffer.class, shadowOf(ui).getNextStartedActivity()).setup();
        // Position 4 is episode 2. It still plays from the detail's original source, and the later
        // download is sent sid "2011".
        waitPlayed(player, "p201102_normal.mp4");
        player.pause().stop().destroy();
        assertEquals("爱奇艺", text(ui, R.id.detail_source_name));
        ui.findViewById(R.id.detail_download_btn).performClick();
        assertEquals("2011", shadowOf(ui).getNextStartedActivity().getStringExtra("sid"));
    }

    @Test
    public void downloadAsksForAShareThenOpensTheEpisodePicker() {
        // The share state is left unset, so the first download press asks for a share instead of
        // opening the picker.
        new SettingsStore().setNetworkDownload(true);
        VideoDetailUi ui = open().get();

        ui.findViewById(R.id.detail_download_btn).performClick();
        assertEquals(app.getString(R.string.share_content_text), dialogTips());
        confirm();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(ui).getNextStartedActivity().getAction());
        // Confirming the prompt opens a share chooser and records the share state, so the second
        // press goes straight to the picker.
        assertTrue(new SettingsStore().isShareState());

        ui.findViewById(R.id.detail_download_btn).performClick();
        Intent picker = shadowOf(ui).getNextStartedActivity();
        assertEquals(EpisodeListUi.class.getName(), picker.getComponent().getClassName());
        assertEquals("2011", picker.getStringExtra("sid"));
        assertEquals("3", picker.getStringExtra("webtype"));
        assertEquals("海边的约定", picker.getStringExtra("videoName"));
        // The picker receives the source id, web type, video name and the full list of four
        // sources.
        assertEquals(4, ((List<?>) picker.getSerializableExtra("videoSource")).size());
    }

    @Test
    public void withoutNetworkPlayAndDownloadOnlyShowANotice() {
        new SettingsStore().setShareState();
        VideoDetailUi ui = open().get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        ui.findViewById(R.id.detail_play_btn).performClick();
        assertEquals("当前网络不可用,请检测网络设置", dialogTips());
        confirm();
        ui.findViewById(R.id.detail_download_btn).performClick();
        assertEquals("当前网络不可用,请检测网络设置", dialogTips());
        // Neither press queued an Intent; each only showed the notice.
        assertNull(shadowOf(ui).getNextStartedActivity());
    }

    @Test
    public void aPushNotificationOpensItsVideo() {
        VideoDetailUi.vid = "202";
        // Here vid is set on the static field and the Intent carries only the push flag extra, yet
        // the screen still loads vid 202's name.
        Intent intent = new Intent(app, VideoDetailUi.class).putExtra("xiaomi", true);
        VideoDetailUi ui = Robolectric.buildActivity(VideoDetailUi.class, intent).setup().get();

        TestServer.waitFor(() -> "宫墙柳".equals(text(ui, R.id.detail_name)));
    }
}
