/*
 * Robolectric tests for the play-history screen. Each test saves history rows through
 * PlayHistoryDao, opens the screen the way the home screen does, and then drives its list with
 * taps, long presses and dialog confirms. The shared dao field does two jobs: played() writes
 * through it, and the delete tests read it back so they check the database and not only the
 * visible list. Replays are checked through the Intent the screen starts for VideoViewBuffer, and
 * through the cover URL left on VideoViewBuffer.videoDetail.
 */
package com.evnevik.player.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.db.PlayHistoryDao;
import com.evnevik.player.module.download.TestDownloads;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.PlayVideoHistroy;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.util.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoHistroyActivityTest {

    /**
     * Application context from Robolectric, used to get the DAO instance and to resolve string
     * resources in assertions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private PlayHistoryDao dao;

    @Before
    public void setUp() throws Exception {
        // Runs before every test: it starts the local server and resets download state before the
        // DAO instance is fetched for this test.
        TestServer.start();
        TestDownloads.freshProcess();
        dao = PlayHistoryDao.getInstance(app);
    }

    /** A history row as the player writes it: episode pname of vid, watched at playDate. */
    private void played(String vid, String name, String pname, long playDate) {
        // The page and cover URLs are derived from vid, so a replay can be traced back to its row;
        // for example, vid "201" gives ".../page/201.html". playDate is stored as its decimal
        // string, so 2000 is saved as "2000".
        PlayVideoHistroy h = new PlayVideoHistroy();
        h.setVid(vid);
        h.setVideoName(name);
        h.setPname(pname);
        h.setPapiurl("http://127.0.0.1/page/" + vid + ".html");
        h.setCover_url("http://127.0.0.1/cover/" + vid + ".png");
        h.setPlayDate(String.valueOf(playDate));
        h.setPlayDesc("已播放1分钟");
        dao.saveHistory(h);
    }

    /** Opens the history from the home screen's "play history" row. */
    private PlayVideoHistroyActivity open() {
        // The home screen is fully set up and its main looper idled, so queued work finishes
        // before the click. The Intent it then starts is handed to buildActivity, so the history
        // screen gets exactly the extras the home screen sends.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.play_history).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PlayVideoHistroyActivity.class, intent).setup().get();
    }

    private static ListView list(PlayVideoHistroyActivity ui) {
        return ui.findViewById(R.id.play_video_listview);
    }

    private static String name(PlayVideoHistroyActivity ui, int row) {
        // Builds a fresh row view straight from the adapter instead of reading an on-screen child,
        // so it works even before the ListView has laid out any rows.
        View v = list(ui).getAdapter().getView(row, null, list(ui));
        return ((TextView) v.findViewById(R.id.videoNameView)).getText().toString();
    }

    private static void confirm() {
        // Answers whichever dialog was shown last, so callers must trigger the dialog they mean to
        // confirm immediately before calling this.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();
    }

    @Test
    public void listsNewestFirstAndATapReplaysAfterTheMobilePrompt() {
        played("201", "海边的约定", "第2集", 1000);
        played("202", "宫墙柳", "第5集", 2000);
        PlayVideoHistroyActivity ui = open();
        // The row saved with playDate 2000 is expected at position 0, which shows the list is
        // sorted newest first.
        assertEquals(2, list(ui).getAdapter().getCount());
        assertEquals("宫墙柳(第5集)", name(ui, 0));

        // Position 1 is the older row, vid 201; this tap only raises the mobile-data prompt and
        // starts nothing yet.
        list(ui).performItemClick(null, 1, 1);
        assertEquals("继续播放将消耗2G/3G/4G流量，是否要继续？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString());
        confirm();
        // The player is started only after the confirm. Its path is row 201's page URL, and that
        // row's cover is copied onto VideoViewBuffer.videoDetail.
        Intent played = shadowOf(ui).getNextStartedActivity();
        assertEquals(VideoViewBuffer.class.getName(), played.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page/201.html", played.getStringExtra("path"));
        assertEquals("http://127.0.0.1/cover/201.png", VideoViewBuffer.videoDetail.getCover_url());

        // A network value of -1 means no connection, so the same tap only shows the notice. The
        // earlier Intent was already consumed, so the null check covers this second tap alone.
        TestDownloads.network(-1);
        list(ui).performItemClick(null, 1, 1);
        assertEquals("当前网络不可用,请检测网络设置",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString());
        assertNull(shadowOf(ui).getNextStartedActivity());
    }

    @Test
    public void aReplayPlaysTheDownloadOfThisEpisodeOnly() {
        played("201", "海边的约定", "第1集", 1000);
        // A download is queued only for episode 3 while the history row is episode 1, so the first
        // replay must fall back to the page URL.
        TestDownloads.queue("201", "海边的约定", "第3集", TestDownloads.MEDIA + "p201103_normal.mp4");
        // Turning on networkNotify skips the mobile prompt, so a tap starts the player directly
        // and there is no dialog to confirm.
        new SettingsStore().setNetworkNotify(true);
        PlayVideoHistroyActivity ui = open();
        list(ui).performItemClick(null, 0, 0);
        assertEquals("http://127.0.0.1/page/201.html", shadowOf(ui).getNextStartedActivity().getStringExtra("path"));

        DownVideo first = TestDownloads.queue("201", "海边的约定", "第1集", TestDownloads.MEDIA + "p201101_normal.mp4");
        list(ui).performItemClick(null, 0, 0);
        // Once episode 1 of the same vid has a download, the same tap plays its local file path
        // instead of the page.
        assertEquals(first.getLocalSaveFilePath(), shadowOf(ui).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void aLongPressDeletesItsRowUntilOnlyTheEmptyTipIsLeft() {
        played("201", "海边的约定", "第2集", 1000);
        played("202", "宫墙柳", "第5集", 2000);
        PlayVideoHistroyActivity ui = open();
        // The long-click listener is invoked directly. Position 0 is the newest row (vid 202), so
        // after the confirm only the vid 201 row is left, both in the list and in the DAO.
        list(ui).getOnItemLongClickListener().onItemLongClick(list(ui), null, 0, 0);
        assertEquals(app.getString(R.string.delete_playHistory_tips),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString());
        confirm();
        assertEquals(1, list(ui).getAdapter().getCount());
        assertEquals("海边的约定(第2集)", name(ui, 0));
        assertEquals(1, dao.getAllHistory().size());

        list(ui).getOnItemLongClickListener().onItemLongClick(list(ui), null, 0, 0);
        confirm();
        assertEquals(0, dao.getAllHistory().size());
        // Deleting the last row empties the DAO and makes the empty tip visible.
        assertEquals(View.VISIBLE, ui.findViewById(R.id.normal_tip_view).getVisibility());
    }

    @Test
    public void editModeDeletesTheTappedRowsAndThenShowsTheEmptyTip() {
        played("201", "海边的约定", "第2集", 1000);
        played("202", "宫墙柳", "第5集", 2000);
        PlayVideoHistroyActivity ui = open();
        ui.findViewById(R.id.delete_image).performClick();
        assertEquals(View.VISIBLE, ui.findViewById(R.id.menu_ll).getVisibility());
        // A tick that was cancelled is not deleted by a later delete with nothing ticked.
        list(ui).performItemClick(null, 0, 0);
        // Cancel leaves edit mode. Entering edit mode again and pressing delete with no rows
        // ticked removes nothing, so both rows remain.
        ui.findViewById(R.id.cansel_id).performClick();
        ui.findViewById(R.id.delete_image).performClick();
        ui.findViewById(R.id.delete_id).performClick();
        assertEquals(2, dao.getAllHistory().size());
        // In edit mode a tap ticks the row instead of replaying it: the counter shows the ticked
        // count (2), and no activity is started.
        list(ui).performItemClick(null, 0, 0);
        list(ui).performItemClick(null, 1, 1);
        TextView counter = ui.findViewById(R.id.del_select_view);
        assertEquals("删除(2)", counter.getText().toString());
        assertNull(shadowOf(ui).getNextStartedActivity());

        // Deleting every ticked row empties the DAO, hides the list, shows the tip and closes the
        // edit menu in a single step.
        ui.findViewById(R.id.delete_id).performClick();
        assertEquals(0, dao.getAllHistory().size());
        assertEquals(View.GONE, list(ui).getVisibility());
        assertEquals(View.VISIBLE, ui.findViewById(R.id.normal_tip_view).getVisibility());
        assertEquals(View.GONE, ui.findViewById(R.id.menu_ll).getVisibility());
    }

    @Test
    public void anEmptyHistoryShowsTheTip() {
        PlayVideoHistroyActivity ui = open();
        assertEquals(View.VISIBLE, ui.findViewById(R.id.normal_tip_view).getVisibility());
        // With no history the delete button is hidden, so edit mode cannot be entered at all.
        assertEquals(View.GONE, ui.findViewById(R.id.delete_image).getVisibility());
    }
}
