/*
 * Robolectric tests of finished downloads: how they leave the downloading list, show up on
 * OfflineVideoUi's downloaded tab as one cell per video, and are played, deleted or extended from
 * OfflineEpisodeListUi. Each test starts TestServer, resets download state with
 * TestDownloads.freshProcess, and reports Wi-Fi. It then queues episodes against media on the
 * server and drives each next activity from the intent the previous one started. Row texts are
 * read through OfflineVideoUiTest.text, which idles the main looper before reading a child view.
 */
package com.evnevik.player.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.db.DownVideoDao;
import com.evnevik.player.module.download.TestDownloads;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.play.VideoViewBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Finished downloads: the "downloaded" tab (OfflineDownedFragment) and one video's episodes. */
@RunWith(RobolectricTestRunner.class)
public class OfflineEpisodeListUiTest {

    @Test
    public void finishedEpisodesMoveToDownloadedTabAndPlayDeleteAndCacheMore() throws Exception {
        TestServer.start();
        TestDownloads.freshProcess();
        TestDownloads.network(ConnectivityManager.TYPE_WIFI);
        DownVideo first = TestDownloads.queue("201", "剧集", "第1集", TestDownloads.MEDIA + "job2a.mp4");
        TestDownloads.queue("201", "剧集", "第2集", TestDownloads.MEDIA + "job2b.mp4");
        OfflineVideoUi ui = Robolectric.buildActivity(OfflineVideoUi.class).setup().get();
        // The empty tip is visible right after setup. The wait that follows lasts until the queued
        // jobs have left the downloading list.
        assertEquals(View.VISIBLE, ui.findViewById(R.id.normal_tip_view).getVisibility());
        final ListView downing = (ListView) ui.findViewById(R.id.download_gridview);
        // The wait ends only once the list has no row view left to read and also counts no rows.
        TestServer.waitFor(() -> OfflineVideoUiTest.text(downing, 0, R.id.videoNameView) == null
                && downing.getCount() == 0);

        ui.findViewById(R.id.catalogue_view).performClick();
        GridView grid = (GridView) ui.findViewById(R.id.offline_downed_gridview);
        // Two finished episodes of the same vid make a single cell on the downloaded tab.
        assertEquals(1, grid.getCount());
        assertEquals("剧集", OfflineVideoUiTest.text(grid, 0, R.id.videoNameView));
        // Tapping that cell starts the episode list with vid 201.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent open = shadowOf(ui).getNextStartedActivity();
        assertEquals("201", open.getStringExtra("vid"));

        OfflineEpisodeListUi episodes = Robolectric.buildActivity(OfflineEpisodeListUi.class, open).setup().get();
        ListView rows = (ListView) episodes.findViewById(R.id.offline_episode_listview);
        // Each row shows the video name followed directly by the episode title, and both episodes
        // are listed.
        assertEquals("剧集第1集", OfflineVideoUiTest.text(rows, 0, R.id.videoNameView));
        assertEquals(2, rows.getCount());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent play = shadowOf(episodes).getNextStartedActivity();
        assertEquals(VideoViewBuffer.class.getName(), play.getComponent().getClassName());
        // The player receives the first episode's local file path as its path extra.
        assertEquals(first.getLocalSaveFilePath(), play.getStringExtra("path"));

        // A cancelled selection is not deleted by a later delete with nothing ticked.
        episodes.findViewById(R.id.delete_image).performClick();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        episodes.findViewById(R.id.cansel_id).performClick();
        // Entering delete mode again and deleting with nothing ticked leaves both rows in place.
        episodes.findViewById(R.id.delete_image).performClick();
        episodes.findViewById(R.id.delete_id).performClick();
        assertEquals(2, rows.getCount());

        // Delete mode is still on, so this tap ticks the first row and the counter reads one.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals("删除(1)", ((TextView) episodes.findViewById(R.id.del_select_view)).getText().toString());
        episodes.findViewById(R.id.delete_id).performClick();
        assertEquals("剧集第2集", OfflineVideoUiTest.text(rows, 0, R.id.videoNameView));
        assertEquals(1, rows.getCount());
        // Deleting a row also removes its downloaded file from disk.
        assertTrue(!new File(first.getLocalSaveFilePath()).exists());

        // The more button opens EpisodeListUi with the same vid and the video's name.
        episodes.findViewById(R.id.offline_more_ll).performClick();
        Intent more = shadowOf(episodes).getNextStartedActivity();
        assertEquals(EpisodeListUi.class.getName(), more.getComponent().getClassName());
        assertEquals("201", more.getStringExtra("vid"));
        assertEquals("剧集", more.getStringExtra("videoName"));

        // With the last episode deleted too, "more" still opens the video's episodes.
        episodes.findViewById(R.id.delete_image).performClick();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        episodes.findViewById(R.id.delete_id).performClick();
        assertEquals(0, rows.getCount());
        episodes.findViewById(R.id.offline_more_ll).performClick();
        // The more button still starts an activity for vid 201.
        assertEquals("201", shadowOf(episodes).getNextStartedActivity().getStringExtra("vid"));
    }

    @Test
    public void deletingADownloadedVideoKeepsItsEpisodeStillDownloading() throws Exception {
        TestServer.start();
        TestDownloads.freshProcess();
        TestDownloads.network(ConnectivityManager.TYPE_WIFI);
        // The first episode is waited on until its task reports 3. That state is then written to
        // the DAO as well, after which the video appears on the downloaded tab.
        DownVideo done = TestDownloads.queue("201", "剧集", "第1集", TestDownloads.MEDIA + "job2c.mp4");
        TestServer.waitFor(() -> TestDownloads.state(done) == 3);
        done.setDownState(3);
        DownVideoDao.getInstance(BobaVideoApplication.getInstance()).updateState(done);
        // A 300 ms media delay slows the second download so it can be caught partway. The wait is
        // for its .zdt file to hold bytes, then all tasks are paused and the delay property is
        // removed.
        System.setProperty("contentserver.mediaDelayMs", "300");
        DownVideo paused = TestDownloads.queue("201", "剧集", "第2集", TestDownloads.MEDIA + "job2d.mp4");
        TestServer.waitFor(() -> new File(paused.getLocalSaveFilePath() + ".zdt").length() > 0);
        TestDownloads.pauseAll();
        System.clearProperty("contentserver.mediaDelayMs");

        OfflineVideoUi ui = Robolectric.buildActivity(OfflineVideoUi.class).setup().get();
        ui.findViewById(R.id.catalogue_view).performClick();
        GridView grid = (GridView) ui.findViewById(R.id.offline_downed_gridview);
        // Delete mode is entered on the downloaded tab, where the only cell is the finished video.
        ui.findViewById(R.id.delete_image).performClick();
        assertEquals("剧集", OfflineVideoUiTest.text(grid, 0, R.id.videoNameView));
        // A tick left by switching tabs is not deleted by a later delete with nothing ticked.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ui.findViewById(R.id.local_video_view).performClick();
        ui.findViewById(R.id.catalogue_view).performClick();
        ui.findViewById(R.id.delete_image).performClick();
        ui.findViewById(R.id.delete_id).performClick();
        // The delete with nothing ticked leaves the grid visible; a real tick then empties it.
        assertEquals(View.VISIBLE, grid.getVisibility());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ui.findViewById(R.id.delete_id).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        // Deleting the finished video leaves the paused episode of the same vid untouched: its
        // task still reports 2, its partial file remains, and one record is still at state 0 in
        // the DAO.
        assertEquals(2, TestDownloads.state(paused));
        assertTrue(new File(paused.getLocalSaveFilePath() + ".zdt").exists());
        assertEquals(1, DownVideoDao.getInstance(ui).queryByState(0).size());
    }
}
