/*
 * Robolectric tests of OfflineVideoUi's downloading tab: the tab indicator, the storage line, the
 * speed and progress of running tasks, pause and resume under different networks, deletion by long
 * press and in edit mode, and rows whose task finishes while they are shown. setUp starts
 * TestServer, resets download state and reports Wi-Fi. tearDown clears the media delay property
 * that several tests set to slow transfers enough to catch them midway. Most tests queue
 * downloads, build the activity with open, read row texts with text and tap a row's state button
 * with tapState, polling with TestServer.waitFor while tasks run.
 */
package com.evnevik.player.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.adapter.OfflineDowningAdapter;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.db.DownVideoDao;
import com.evnevik.player.module.download.DownloadManager;
import com.evnevik.player.module.download.DownloadTask;
import com.evnevik.player.module.download.TestDownloads;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.util.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** The offline centre's "downloading" tab (OfflineDowningVideoActivity + OfflineDowningAdapter). */
@RunWith(RobolectricTestRunner.class)
public class OfflineVideoUiTest {

    /**
     * Assigned by open and used by the helpers.
     */
    private OfflineVideoUi ui;
    /**
     * The downloading tab's ListView, located in open.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestDownloads.freshProcess();
        TestDownloads.network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        System.clearProperty("contentserver.mediaDelayMs");
    }

    private void open() {
        ui = Robolectric.buildActivity(OfflineVideoUi.class).setup().get();
        list = (ListView) ui.findViewById(R.id.download_gridview);
        // A 20 ms idle lets the first layout and any posted list updates run before the test reads
        // rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets the list redraw, then reads a text of row i. */
    static String text(android.widget.AbsListView list, int i, int id) {
        // Rows are redrawn by posted work as tasks progress, so the looper is advanced 20 ms
        // before each read. A row that is not laid out yields null instead of failing, which lets
        // waits poll for rows appearing or disappearing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View row = list.getChildAt(i);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    private void tapState(int i) {
        // Expects row i to be laid out; getChildAt returns null otherwise, and the click then
        // throws.
        list.getChildAt(i).findViewById(R.id.download_status).performClick();
    }

    @Test
    public void theTabIndicatorIsNotSlidBackByAnOlderTap() {
        open();
        View indicator = ui.findViewById(R.id.indecator);
        ViewPager pager = (ViewPager) ui.findViewById(R.id.viewpager);
        ui.findViewById(R.id.catalogue_view).performClick();
        // The tap on the second tab starts an indicator animation. The page is then set back to 0
        // before the first tab is tapped, and that tap must start a new animation rather than
        // leave the earlier one running.
        Animation toSecond = indicator.getAnimation();
        pager.setCurrentItem(0);
        ui.findViewById(R.id.local_video_view).performClick();
        assertNotSame(toSecond, indicator.getAnimation());

        ui.findViewById(R.id.catalogue_view).performClick();
        ui.findViewById(R.id.local_video_view).performClick();
        Animation toFirst = indicator.getAnimation();
        // The mirror case: an animation toward the first tab, the pager moved to page 1, and a tap
        // on the second tab must replace that animation.
        pager.setCurrentItem(1);
        ui.findViewById(R.id.catalogue_view).performClick();
        assertNotSame(toFirst, indicator.getAnimation());
    }

    @Test
    public void aSavedCardThatIsGoneShowsThePrimaryStorage() {
        // Saved location 1 refers to storage the test device lacks. The storage line must still
        // show total and free space.
        new SettingsStore().setSaveLocalAddress(1);
        open();
        assertTrue(((TextView) ui.findViewById(R.id.space_info)).getText().toString().matches("总空间.+/剩余.+"));
    }

    @Test
    public void episodeQueuedInEpisodeListShowsProgressSpeedPauseAndResume() {
        // Slows the media so speed and progress can be seen before the transfer completes.
        System.setProperty("contentserver.mediaDelayMs", "300");
        // EpisodeListUi is built with a vid, sid, webtype, video name and an empty source list as
        // extras.
        Intent pick = new Intent(BobaVideoApplication.getInstance(), EpisodeListUi.class).putExtra("vid", "201")
                .putExtra("sid", "2014").putExtra("webtype", "1").putExtra("videoName", "海边的约定")
                .putExtra("videoSource", new ArrayList<VideoSource>());
        final GridView episodes = (GridView) Robolectric.buildActivity(EpisodeListUi.class, pick).setup().get()
                .findViewById(R.id.episode_gridview);
        TestServer.waitFor(() -> episodes.getCount() > 0);
        // Tapping the first episode queues it, after which the DAO holds one record at state 0.
        episodes.performItemClick(null, 0, 0);
        final DownVideoDao dao = DownVideoDao.getInstance(BobaVideoApplication.getInstance());
        TestServer.waitFor(() -> dao.queryByState(0).size() == 1);
        DownVideo episode = dao.queryByState(0).get(0);
        open();
        // The row title is the video name followed by the episode's pname in brackets.
        assertEquals("海边的约定(" + episode.getPname() + ")", text(list, 0, R.id.videoNameView));
        // The speed must read as a positive whole number followed by K/S; the leading [1-9]
        // excludes 0. Progress reads as two K amounts separated by a slash.
        TestServer.waitFor(() -> text(list, 0, R.id.speed).matches("[1-9]\\d*K/S"));
        assertTrue(text(list, 0, R.id.progress).matches("\\d+K/\\d+K"));

        // The first tap on the state button pauses the download, and the task then reports 2.
        tapState(0);
        TestServer.waitFor(() -> "已暂停".equals(text(list, 0, R.id.speed)));
        assertEquals(2, TestDownloads.state(episode));

        // With the delay removed, the second tap resumes and the download runs to the end. The row
        // leaves the list, the DAO record is at 3, the file is larger than 256 × 1024 = 262144
        // bytes, and the storage bar shows nonzero progress.
        System.clearProperty("contentserver.mediaDelayMs");
        tapState(0);
        TestServer.waitFor(() -> list.getCount() == 0);
        assertEquals(3, DownVideoDao.getInstance(ui).queryByState(3).get(0).getDownState());
        assertTrue(new File(episode.getLocalSaveFilePath()).length() > 256 * 1024);
        assertTrue(((TextView) ui.findViewById(R.id.space_info)).getText().toString().matches("总空间.+/剩余.+"));
        assertTrue(((ProgressBar) ui.findViewById(R.id.progressbar)).getProgress() > 0);
    }

    @Test
    public void resumeAsksOnMobileDataRefusesWithoutNetworkAndShowsFailure() {
        System.setProperty("contentserver.mediaDelayMs", "300");
        // Two jobs: a valid one, and one whose URL lies under none/ on the server, so row 1 ends
        // showing the failure text.
        DownVideo episode = TestDownloads.queue("201", "剧集", "第2集", TestDownloads.MEDIA + "job1b.mp4");
        TestDownloads.queue("202", "电影", "正片", TestServer.BASE + "none/job1c.mp4");
        open();
        TestServer.waitFor(() -> "下载失败".equals(text(list, 1, R.id.speed)));
        tapState(0);
        TestServer.waitFor(() -> "已暂停".equals(text(list, 0, R.id.speed)));

        // network(-1) reports no connection. Resuming then only shows the no-network dialog, and
        // the task stays at 2.
        TestDownloads.network(-1);
        tapState(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前网络不可用,请检测网络设置", ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString());
        dialog.dismiss();
        assertEquals(2, TestDownloads.state(episode));

        // On mobile data, resuming first asks for confirmation. After confirming, the task is at 0
        // or 1, depending on how far it has got when read.
        TestDownloads.network(ConnectivityManager.TYPE_MOBILE);
        tapState(0);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("继续离线缓存将消耗2G/3G/4G流量，是否要继续？",
                ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString());
        dialog.findViewById(R.id.confirm_layout).performClick();
        assertTrue(TestDownloads.state(episode) == 0 || TestDownloads.state(episode) == 1);
    }

    @Test
    public void longPressAndEditModeDeleteRowsTasksAndFiles() {
        System.setProperty("contentserver.mediaDelayMs", "300");
        final DownVideo first = TestDownloads.queue("201", "剧集", "第3集", TestDownloads.MEDIA + "job1d.mp4");
        DownVideo second = TestDownloads.queue("201", "剧集", "第4集", TestDownloads.MEDIA + "job1e.mp4");
        DownVideo third = TestDownloads.queue("203", "综艺", "第1期", TestDownloads.MEDIA + "job1f.mp4");
        open();
        // Waits until the first job has written bytes to its .zdt file, so the delete that follows
        // has a partial file to remove.
        TestServer.waitFor(() -> new File(first.getLocalSaveFilePath() + ".zdt").length() > 0);
        assertEquals("剧集(第3集)", text(list, 0, R.id.videoNameView));

        // The long-press listener consumes the event and opens a confirm dialog. Confirming
        // removes the row, sets the task to -1 and deletes the partial file.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();
        assertEquals("剧集(第4集)", text(list, 0, R.id.videoNameView));
        assertEquals(-1, TestDownloads.state(first));
        assertTrue(!new File(first.getLocalSaveFilePath() + ".zdt").exists());

        // A tick that was cancelled is not deleted by a later delete with nothing ticked.
        ui.findViewById(R.id.delete_image).performClick();
        list.performItemClick(list.getChildAt(0), 0, 0);
        ui.findViewById(R.id.cansel_id).performClick();
        ui.findViewById(R.id.delete_image).performClick();
        ui.findViewById(R.id.delete_id).performClick();
        assertEquals(2, list.getCount());
        // Cancel once more so the next round starts outside edit mode.
        ui.findViewById(R.id.cansel_id).performClick();

        ui.findViewById(R.id.delete_image).performClick();
        // Two ticks make the static delSelectView read two. Deleting then clears both remaining
        // rows, their DAO records and their tasks, including the one belonging to another vid.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("删除(2)", OfflineVideoUi.delSelectView.getText().toString());
        ui.findViewById(R.id.delete_id).performClick();
        assertEquals(0, list.getCount());
        assertEquals(0, DownVideoDao.getInstance(ui).queryByState(0).size());
        assertEquals(-1, TestDownloads.state(second));
        assertEquals(-1, TestDownloads.state(third));
    }

    @Test
    public void tappingARowJustFinishedPlaysTheVideosDownload() throws Exception {
        DownVideo done = TestDownloads.queue("201", "剧集", "第5集", TestDownloads.MEDIA + "job1g.mp4");
        // The first job runs to state 3 and is saved that way, so vid 201 has a finished file.
        TestServer.waitFor(() -> TestDownloads.state(done) == 3);
        done.setDownState(3);
        DownVideoDao.getInstance(BobaVideoApplication.getInstance()).updateState(done);
        System.setProperty("contentserver.mediaDelayMs", "300");
        DownVideo next = TestDownloads.queue("201", "剧集", "第6集", TestDownloads.MEDIA + "job1h.mp4");
        open();
        // The first tap pauses the second job; the second tap, once the delay is gone, resumes it.
        tapState(0);
        TestServer.waitFor(() -> "已暂停".equals(text(list, 0, R.id.speed)));
        System.clearProperty("contentserver.mediaDelayMs");
        tapState(0);
        // finished before the list redraws: the row still offers its button
        while (TestDownloads.state(next) != 3) {
            Thread.sleep(20);
        }
        // Tapping the button on that not-yet-redrawn row starts the player with the local path of
        // the earlier finished episode.
        tapState(0);
        Intent player = shadowOf(ui).getNextStartedActivity();
        assertEquals(VideoViewBuffer.class.getName(), player.getComponent().getClassName());
        assertEquals(done.getLocalSaveFilePath(), player.getStringExtra("path"));
    }

    @Test
    public void aRowFinishingWhileTheListLaysOutItsRowsLeavesTheLaterRowsToShow() {
        DownVideo done = TestDownloads.queue("201", "剧集", "第7集", TestDownloads.MEDIA + "job1i.mp4");
        TestServer.waitFor(() -> TestDownloads.state(done) == 3);
        System.setProperty("contentserver.mediaDelayMs", "300");
        TestDownloads.queue("202", "电影", "正片", TestDownloads.MEDIA + "job1j.mp4");
        // The adapter receives the DAO's state-0 records directly. The loop calls getView once for
        // each position counted before it starts, as one layout pass over the list would.
        OfflineDowningAdapter rows = new OfflineDowningAdapter(BobaVideoApplication.getInstance(),
                DownVideoDao.getInstance(BobaVideoApplication.getInstance()).queryByState(0), false);
        // one layout pass over the rows the list counted before it
        for (int i = 0, count = rows.getCount(); i < count; i++) {
            // Each call uses a fresh ListView parent and no convertView.
            rows.getView(i, null, new ListView(BobaVideoApplication.getInstance()));
        }
        // Once posted work has run, a single row is left, and it is the job for vid 202.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getCount());
        assertEquals("202", ((DownVideo) rows.getItem(0)).getVid());
    }

    @Test
    public void aDownloadWhoseMissingBytesFitGoesOnThoughTheWholeFileWouldNot() {
        // A 100 ms delay slows the transfer enough to pause it past its halfway point.
        System.setProperty("contentserver.mediaDelayMs", "100");
        DownVideo episode = TestDownloads.queue("201", "剧集", "第8集", TestDownloads.MEDIA + "job1k.mp4");
        DownloadManager manager = DownloadManager.getInstance(BobaVideoApplication.getInstance());
        // The task is looked up by the episode's subId, with 1 as the second argument.
        DownloadTask task = manager.getTask(manager.getTaskIdWithSubId(episode.getSubId(), 1));
        open();
        TestServer.waitFor(() -> task.getTotal() > 0 && task.getCurrentPos() > task.getTotal() / 2);
        tapState(0);
        TestServer.waitFor(() -> "已暂停".equals(text(list, 0, R.id.speed)));
        // Free blocks are the bytes still missing divided by ShadowStatFs.BLOCK_SIZE, plus 2. For
        // example, with 3,000,000 bytes missing and a block size of 4096, this gives 732 + 2 = 734
        // blocks. Because more than half is already downloaded, that is less than the whole file
        // would need.
        int free = (int) ((task.getTotal() - task.getCurrentPos()) / ShadowStatFs.BLOCK_SIZE) + 2;
        ShadowStatFs.registerStats(new File(new SettingsStore().getSdcardPath()), 1000000, free, free);
        // Resuming with this much free space lets the download finish. The row leaves the list and
        // the task reports 3.
        tapState(0);
        TestServer.waitFor(() -> list.getCount() == 0);
        assertEquals(3, TestDownloads.state(episode));
    }
}
