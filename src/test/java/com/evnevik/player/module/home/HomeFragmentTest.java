/*
 * Exercises the home tab of MainActivity against TestServer, with storage, database and DAO
 * singletons reset before each test so no plays or downloads carry over. Tests seed play history
 * through played(), set the simulated network with TestDownloads.network(), build the screen with
 * open() and then tap. Results are read from the next started intent, the latest dialog, or the
 * cells the play-history adapter builds. History written after open() only shows once the screen
 * goes through pause and resume, whereas a tap on a history cell sees downloads queued after
 * open().
 */
package com.evnevik.player.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.db.PlayHistoryDao;
import com.evnevik.player.module.download.TestDownloads;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.PlayVideoHistroy;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.receiver.NetworkStateReceiver;
import com.evnevik.player.module.setting.Setting;
import com.evnevik.player.module.ui.LocalVideoUi;
import com.evnevik.player.module.ui.MainActivity;
import com.evnevik.player.module.ui.MyChasingVideoActivity;
import com.evnevik.player.module.ui.OfflineVideoUi;
import com.evnevik.player.module.ui.PlayVideoHistroyActivity;
import com.evnevik.player.module.ui.ResourceActivity;
import com.evnevik.player.module.util.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab of ui/MainActivity: its six tiles and the last three plays. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Kept so tests can drive later lifecycle steps (pause, resume, stop, destroy) on the same
     * activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private GridView plays;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestDownloads.freshProcess();
    }

    private void open() {
        // setup() carries the activity through create, start and resume before main is taken.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Lets posted work finish so the play-history grid and its adapter are in place before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        plays = (GridView) main.findViewById(R.id.play_history_gridview);
    }

    /** A play as the player records it: vid, name, episode, played at the given time. */
    private static void played(String vid, String name, String pname, long when) {
        // The play date is stored as a string of the given time, and the tile's order follows it.
        // The page URL is built from vid alone, so vid 201 always gives page/p201101.html,
        // whatever the episode; the replay tests expect exactly that path.
        PlayVideoHistroy h = new PlayVideoHistroy();
        h.setVid(vid);
        h.setVideoName(name);
        h.setVType("2");
        h.setPname(pname);
        h.setPlayDate(String.valueOf(when));
        h.setPlayDesc("已播放3分钟/共45分钟");
        h.setPapiurl(TestServer.BASE + "page/p" + vid + "101.html");
        h.setOrderid("1");
        h.setWebType("1");
        PlayHistoryDao.getInstance(BobaVideoApplication.getInstance()).saveHistory(h);
    }

    private List<String> shownPlays() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < plays.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a new cell for each position, so no cell
            // is reused between reads.
            View cell = plays.getAdapter().getView(i, null, plays);
            // Expected entries such as "湾仔往事第9集 已播放3分钟" show the name label holding name plus
            // episode, and the title label holding only the part of the play description before
            // its slash.
            names.add(((TextView) cell.findViewById(R.id.videoNameView)).getText() + " "
                    + ((TextView) cell.findViewById(R.id.titleView)).getText());
        }
        return names;
    }

    private String started(int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // tap started; if nothing started it returns null and this line throws.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static String tips() {
        // Reads the tips label of whichever dialog was shown most recently, so it must be called
        // right after the tap that should show one.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString();
    }

    @Test
    public void tilesOpenTheirScreens() {
        open();
        assertEquals(LocalVideoUi.class.getName(), started(R.id.main_video));
        assertEquals(OfflineVideoUi.class.getName(), started(R.id.main_download));
        assertEquals(MyChasingVideoActivity.class.getName(), started(R.id.main_play_follow));
        assertEquals(Setting.class.getName(), started(R.id.main_seting));
        assertEquals(ResourceActivity.class.getName(), started(R.id.main_internet));
        assertEquals(PlayVideoHistroyActivity.class.getName(), started(R.id.play_history));

        main.findViewById(R.id.main_zero).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals("com.lenovo.anyshare.action.MAIN", share.getAction());
        assertEquals("com.lenovo.anyshare", share.getPackage());
        // without that app (nor a handler here) the tap must not crash the app
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.main_zero).performClick();
    }

    @Test
    public void showsTheLastThreePlaysNewestFirstAndReloadsOnReturn() {
        open();
        // On a fresh database the placeholder is shown and the grid is empty.
        assertEquals(View.VISIBLE, main.findViewById(R.id.nodata).getVisibility());
        assertEquals(0, plays.getAdapter().getCount());

        played("202", "宫墙柳", "第1集", 1000);
        played("201", "海边的约定", "第2集", 3000);
        played("203", "警探日志", "第5集", 2000);
        played("204", "湾仔往事", "第9集", 4000);
        // Pause and resume reload the history. The expected order follows the play times 4000,
        // 3000, 2000, and the play at 1000 (vid 202) is left out because only three are shown.
        controller.pause().resume();
        assertEquals(View.GONE, main.findViewById(R.id.nodata).getVisibility());
        assertEquals(Arrays.asList("湾仔往事第9集 已播放3分钟", "海边的约定第2集 已播放3分钟", "警探日志第5集 已播放3分钟"),
                shownPlays());
    }

    @Test
    public void theNetworkReceiverLeavesWithTheScreen() {
        open();
        controller.pause().stop().destroy();
        // After destroy, no registered receiver may still be a NetworkStateReceiver.
        for (ShadowApplication.Wrapper receiver : shadowOf(main.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.broadcastReceiver instanceof NetworkStateReceiver);
        }
    }

    @Test
    public void replayAsksOnMobileDataAndPlaysTheSource() {
        played("201", "海边的约定", "第2集", 1000);
        open();
        // On mobile data with default settings, a tap on a play first asks before starting
        // anything.
        TestDownloads.network(ConnectivityManager.TYPE_MOBILE);
        plays.performItemClick(null, 0, 0);
        assertEquals("继续播放将消耗2G/3G/4G流量，是否要继续？", tips());
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        plays.performItemClick(null, 0, 0);
        // confirm_layout accepts the prompt, and playback then starts with the history's page URL
        // as the path.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoViewBuffer.class.getName(), play.getComponent().getClassName());
        assertEquals(TestServer.BASE + "page/p201101.html", play.getStringExtra("path"));
    }

    @Test
    public void replayPlaysTheDownloadOfThisEpisodeOnly() {
        played("201", "海边的约定", "第1集", 1000);
        // The download queued here is episode 3 while the history is episode 1, so the first tap
        // still plays the page URL; only after episode 1 is queued does the tap play its local
        // save path, even though that download has not finished.
        TestDownloads.queue("201", "海边的约定", "第3集", TestDownloads.MEDIA + "p201103_normal.mp4");
        TestDownloads.network(ConnectivityManager.TYPE_WIFI);
        open();
        plays.performItemClick(null, 0, 0);
        assertEquals(TestServer.BASE + "page/p201101.html", shadowOf(main).getNextStartedActivity().getStringExtra("path"));

        DownVideo first = TestDownloads.queue("201", "海边的约定", "第1集", TestDownloads.MEDIA + "p201101_normal.mp4");
        plays.performItemClick(null, 0, 0);
        assertEquals(first.getLocalSaveFilePath(), shadowOf(main).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void replayChecksTheNetworkFirst() {
        played("201", "海边的约定", "第2集", 1000);
        open();
        // -1 clears the active network: the tap shows the no-network tip and starts nothing, and
        // the check runs before any prompt about mobile data.
        TestDownloads.network(-1);
        plays.performItemClick(null, 0, 0);
        assertEquals("当前网络不可用,请检测网络设置", tips());
        assertNull(shadowOf(main).getNextStartedActivity());

        TestDownloads.network(ConnectivityManager.TYPE_WIFI);
        plays.performItemClick(null, 0, 0);
        assertEquals(TestServer.BASE + "page/p201101.html", shadowOf(main).getNextStartedActivity().getStringExtra("path"));

        TestDownloads.network(ConnectivityManager.TYPE_MOBILE);
        // With this setting on, a tap on mobile data starts playback straight away, without the
        // confirm step.
        new SettingsStore().setNetworkNotify(true);
        plays.performItemClick(null, 0, 0);
        assertEquals(TestServer.BASE + "page/p201101.html", shadowOf(main).getNextStartedActivity().getStringExtra("path"));
    }
}
