/*
 * Tests for the grid of one folder's videos. LocalFiles.mount provides a storage root and
 * LocalFiles.video creates files under it. open() starts the screen with the path, isRootFile,
 * fileName and number extras, waits until the grid has a cell for each entry in activity.videos,
 * and then checks the expected count. Playback is checked through the Intent sent to
 * VideoViewBuffer, and deletion through File.exists and the grid count.
 */
package com.evnevik.player.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.play.VideoViewBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** One folder's videos (ui/SelectedFileVideoActivity), opened from the folder lists. */
@RunWith(RobolectricTestRunner.class)
public class SelectedFileVideoActivityTest {

    private File root;
    private SelectedFileVideoActivity activity;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        root = LocalFiles.mount();
    }

    /**
     * number is passed through unchanged, and expected is given separately, so the missing-root
     * test can send 1 and still expect 0 cells.
     */
    private void open(File folder, boolean isRootFile, int number, int expected) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectedFileVideoActivity.class)
                .putExtra("path", folder.getAbsolutePath()).putExtra("isRootFile", isRootFile)
                .putExtra("fileName", folder.getName()).putExtra("number", number);
        activity = Robolectric.buildActivity(SelectedFileVideoActivity.class, intent).setup().get();
        grid = (GridView) activity.findViewById(R.id.local_video_listview);
        // Every video found has its cell once each has its thumbnail (or the default image).
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == activity.videos.size());
        assertEquals(expected, grid.getAdapter().getCount());
    }

    private int indexOf(String name) {
        // Cells are found by the names they display, so tests do not depend on the order in which
        // files were created.
        return LocalFiles.rows(grid, R.id.video_name).indexOf(name);
    }

    @Test
    public void playsAndDeletesTheVideosOfAFolder() throws Exception {
        File clips = new File(root, "clips");
        LocalFiles.video(root, "clips/v1.mp4");
        File v2 = LocalFiles.video(root, "clips/sub/v2.mp4");
        File v3 = LocalFiles.video(root, "clips/v3.mp4");
        // A non-root folder includes videos in its subfolders, so sub/v2.mp4 is counted and there
        // are three cells.
        open(clips, false, 3, 3);
        assertEquals("clips", ((TextView) activity.findViewById(R.id.local_video_text)).getText().toString());

        grid.performItemClick(null, indexOf("v2.mp4"), 0);
        // Tapping a cell shows a dialog, and pressing its cancel button still starts playback of
        // the tapped file.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewBuffer.class.getName(), play.getComponent().getClassName());
        assertEquals(v2.getAbsolutePath(), play.getStringExtra("path"));
        assertEquals("v2.mp4", play.getStringExtra("videoName"));
        assertTrue(play.getBooleanExtra("isLocalVideo", false));

        // The long press returns true. Confirming it deletes the file from disk and removes its
        // cell.
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, indexOf("v2.mp4"), 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();
        assertFalse(v2.exists());
        assertEquals(2, grid.getAdapter().getCount());

        // In edit mode a tap ticks the cell, the counter shows one, and delete removes both the
        // file and its cell.
        activity.findViewById(R.id.delete_image).performClick();
        grid.performItemClick(null, indexOf("v3.mp4"), 0);
        assertEquals("删除(1)", ((TextView) activity.findViewById(R.id.del_select_view)).getText().toString());
        activity.findViewById(R.id.delete_id).performClick();
        assertFalse(v3.exists());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void aCancelledSelectionIsNotDeletedLater() throws Exception {
        File a = LocalFiles.video(root, "clips/a.mp4");
        open(new File(root, "clips"), false, 1, 1);
        activity.findViewById(R.id.delete_image).performClick();
        grid.performItemClick(null, 0, 0);
        // Cancel clears the tick, so the later delete has nothing to remove and the file stays.
        activity.findViewById(R.id.cansel_id).performClick();
        activity.findViewById(R.id.delete_image).performClick();
        activity.findViewById(R.id.delete_id).performClick();
        assertTrue(a.exists());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void aMissingVolumeRootListsNoVideos() throws Exception {
        // A missing volume root opened with isRootFile set yields an empty grid rather than
        // failing.
        open(new File(root, "gone"), true, 1, 0);
    }

    @Test
    public void aVolumeRootShowsOnlyItsOwnVideos() throws Exception {
        LocalFiles.video(root, "a.mp4");
        LocalFiles.video(root, "deep/b.mp4");
        // For a volume root only the files directly inside it are listed, so deep/b.mp4 is left
        // out and a.mp4 is the only cell.
        open(root, true, 1, 1);

        assertEquals("a.mp4", LocalFiles.rows(grid, R.id.video_name).get(0));
    }
}
