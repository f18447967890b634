/*
 * Tests the "all videos" tab of LocalVideoUi. setUp mounts fresh storage with LocalFiles.mount.
 * open builds the activity, waits until the grid adapter's count equals LocalVideoFragment.videos
 * and then checks the expected number. indexOf finds positions by drawn name, because scan order
 * is not fixed. The tests cover where listed videos come from, the prompt before the first play,
 * tab and trash clicks while the scans are held on DatabaseHelper.lock, the tab indicator, and
 * deletion by long press and by edit mode, including that ticks do not outlive a cancel or a
 * closed screen.
 */
package com.evnevik.player.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.db.DatabaseHelper;
import com.evnevik.player.module.db.VideoFileDao;
import com.evnevik.player.module.home.LocalVideoFragment;
import com.evnevik.player.module.home.VideoFolderFragment;
import com.evnevik.player.module.play.VideoViewBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** ui/LocalVideoUi, tab "all videos" (home/LocalVideoFragment). */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoUiTest {

    private File root;
    /**
     * Kept so a test can pause, stop and destroy the screen and then open a new one.
     */
    private ActivityController<LocalVideoUi> screen;
    private LocalVideoUi ui;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        root = LocalFiles.mount();
    }

    private void open(int expected) {
        screen = Robolectric.buildActivity(LocalVideoUi.class).setup();
        ui = screen.get();
        grid = (GridView) ui.findViewById(R.id.local_video_listview);
        TestServer.waitFor(() -> grid.getAdapter() != null
                && grid.getAdapter().getCount() == LocalVideoFragment.videos.size());
        // The wait only ties the adapter to the videos list. This assertion then fixes how many
        // were found.
        assertEquals(expected, grid.getAdapter().getCount());
    }

    private int indexOf(String name) {
        return LocalFiles.rows(grid, R.id.video_name).indexOf(name);
    }

    @Test
    public void listsTheVideosOfStorageVideoDirAddedAndMediaStoreFoldersAndPlaysAfterThePrompt() throws Exception {
        LocalFiles.video(root, "a.mp4");
        LocalFiles.video(root, "player/Video/b.mp4");
        LocalFiles.video(root, "deep/sub/c.mp4");
        LocalFiles.video(root, "added/x/d.mkv");
        File movie = LocalFiles.video(root, "Movies/e.mp4");
        // Movies/e.mp4 reaches the list through the MediaRows provider, which returns this path.
        LocalFiles.MediaRows.paths.add(movie.getAbsolutePath());
        // Saves the folder "added", so d.mkv in added/x is listed even though it is two folders
        // down.
        VideoFileDao.getInstance(RuntimeEnvironment.getApplication()).replaceAllFiles(
                Arrays.asList(LocalFiles.savedFolder(root, "added")));

        // Four videos: a, b, d and e. deep/sub/c.mp4 is left out.
        open(4);

        // The volume root is read one level deep only, so deep/sub/c.mp4 is not listed.
        List<String> names = LocalFiles.rows(grid, R.id.video_name);
        // Sorted because the order of the grid is not asserted.
        Collections.sort(names);
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "d.mkv", "e.mp4"), names);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertNotNull(((ImageView) cell.findViewById(R.id.video_image)).getDrawable());

        grid.performItemClick(null, indexOf("e.mp4"), 0);
        // The first tap starts nothing and shows the prompt instead.
        assertNull(shadowOf(ui).getNextStartedActivity());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("挺一下程序猿们吧，再不挺就失业啦(>_<)", ((TextView) prompt.findViewById(R.id.tv_tips)).getText().toString());
        // Cancelling the prompt still starts playback of the tapped video.
        prompt.findViewById(R.id.tv_cancel).performClick();
        Intent play = shadowOf(ui).getNextStartedActivity();
        assertEquals(VideoViewBuffer.class.getName(), play.getComponent().getClassName());
        assertEquals(movie.getAbsolutePath(), play.getStringExtra("path"));

        // Answered once, the prompt stays away.
        grid.performItemClick(null, indexOf("a.mp4"), 0);
        assertFalse(prompt.isShowing());
        assertEquals(new File(root, "a.mp4").getAbsolutePath(), shadowOf(ui).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void tabsAndTheTrashAnswerBeforeTheFirstScanEnds() {
        // As in a fresh process: no scan has built the lists' adapters yet, and both scans wait
        // for the database while the test holds it.
        LocalVideoFragment.adapter = null;
        // Nulls the folder tab's adapter too, so neither tab has one when the clicks below run.
        VideoFolderFragment.fileAdapter = null;
        // Holding the lock on the test thread keeps both scans from reaching the database, so
        // every click happens before any adapter exists.
        synchronized (DatabaseHelper.lock) {
            ui = Robolectric.buildActivity(LocalVideoUi.class).setup().get();
            ui.findViewById(R.id.local_video_view).performClick();
            ui.findViewById(R.id.delete_image).performClick();
            ui.findViewById(R.id.cansel_id).performClick();
            ui.findViewById(R.id.catalogue_view).performClick();
            // The folder tab click has moved the pager to page 1.
            assertEquals(1, ((ViewPager) ui.findViewById(R.id.viewpager)).getCurrentItem());
        }
        grid = (GridView) ui.findViewById(R.id.local_video_listview);
        // Once the lock is released, both scans finish and both adapters appear.
        TestServer.waitFor(() -> grid.getAdapter() != null && VideoFolderFragment.fileAdapter != null);
    }

    @Test
    public void theFirstTabAfterASwipeBackLeavesTheIndicatorThere() {
        // No video files, so the grid is empty.
        open(0);
        View indicator = ui.findViewById(R.id.indecator);
        ui.findViewById(R.id.catalogue_view).performClick();
        // Switching to the folder tab starts an animation. The swipe back to page 0 is done with
        // setCurrentItem, and the first tab's click must start a different animation.
        Animation toFolders = indicator.getAnimation();
        ((ViewPager) ui.findViewById(R.id.viewpager)).setCurrentItem(0);
        ui.findViewById(R.id.local_video_view).performClick();
        assertNotSame(toFolders, indicator.getAnimation());
    }

    @Test
    public void longPressDeletesOneVideoAndEditModeDeletesTheTickedOnes() throws Exception {
        File a = LocalFiles.video(root, "a.mp4");
        File b = LocalFiles.video(root, "b.mp4");
        File c = LocalFiles.video(root, "c.mp4");
        open(3);

        // The long press is consumed: no tap (play or prompt) follows it.
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, indexOf("b.mp4"), 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();
        assertFalse(b.exists());
        assertTrue(a.exists() && c.exists());
        // The grid drops the deleted video right away, going from 3 to 2.
        assertEquals(2, grid.getAdapter().getCount());

        // A tick that was cancelled is not deleted by a later delete with nothing ticked.
        ui.findViewById(R.id.delete_image).performClick();
        // In edit mode a tap ticks the video instead of playing it.
        grid.performItemClick(null, indexOf("a.mp4"), 0);
        ui.findViewById(R.id.cansel_id).performClick();
        ui.findViewById(R.id.delete_image).performClick();
        ui.findViewById(R.id.delete_id).performClick();
        assertTrue(a.exists());
        // Nor is a tick left behind when the screen was left, once it is opened again.
        grid.performItemClick(null, indexOf("a.mp4"), 0);
        // The screen is torn down with a tick still set, and a new one is built from the same
        // static state.
        screen.pause().stop().destroy();
        open(2);
        ui.findViewById(R.id.delete_image).performClick();
        ui.findViewById(R.id.delete_id).performClick();
        assertTrue(a.exists());
        ui.findViewById(R.id.cansel_id).performClick();

        ui.findViewById(R.id.delete_image).performClick();
        assertEquals(View.VISIBLE, ui.findViewById(R.id.menu_ll).getVisibility());
        grid.performItemClick(null, indexOf("a.mp4"), 0);
        grid.performItemClick(null, indexOf("c.mp4"), 0);
        // The delete label counts the ticked videos, two here.
        assertEquals("删除(2)", ((TextView) ui.findViewById(R.id.del_select_view)).getText().toString());
        ui.findViewById(R.id.delete_id).performClick();

        assertFalse(a.exists());
        assertFalse(c.exists());
        assertEquals(0, grid.getAdapter().getCount());
        // After deleting, the grid is empty and the edit menu is hidden.
        assertEquals(View.GONE, ui.findViewById(R.id.menu_ll).getVisibility());
    }
}
