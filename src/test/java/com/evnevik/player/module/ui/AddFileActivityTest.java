/*
 * Tests the folder picker over a storage root laid out by LocalFiles: lib/movies with two videos
 * and an empty old folder, plus an empty lib/music. Tapping a row enters that folder, or goes up
 * for the first row. Ticking toggles a row's selection, which survives moving between folders, and
 * the ticked folders are gathered in selectedFiles. With ticks, back asks whether to save. Cancel
 * finishes with RESULT_CANCELED and adds nothing. Confirm returns result code 1 and adds the
 * folder to VideoFolderFragment.fileList. With nothing ticked, back finishes without a dialog.
 */
package com.evnevik.player.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.file.FileEntry;
import com.evnevik.player.module.home.VideoFolderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/** The folder picker: browsing, ticking and its exits. */
@RunWith(RobolectricTestRunner.class)
public class AddFileActivityTest {

    /**
     * Root of the mounted storage; expected paths are built from it.
     */
    private File root;
    private AddFileActivity picker;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        root = LocalFiles.mount();
        LocalFiles.video(root, "lib/movies/a.mp4");
        LocalFiles.video(root, "lib/movies/b.mp4");
        new File(root, "lib/movies/old").mkdirs();
        new File(root, "lib/music").mkdirs();
        // Built after the files exist so the first listing sees them.
        picker = Robolectric.buildActivity(AddFileActivity.class).setup().get();
        list = (ListView) picker.findViewById(R.id.add_file_listview);
    }

    /**
     * Rows are found by their shown folder name, so the click position is the row's adapter index;
     * indexOf gives -1 for a name not listed.
     */
    private void tap(String name) {
        list.performItemClick(null, LocalFiles.rows(list, R.id.folder_name).indexOf(name), 0);
    }

    private void tick(String name) {
        int row = LocalFiles.rows(list, R.id.folder_name).indexOf(name);
        // The tick is an image inside the row, so a row view is built from the adapter and its tag
        // clicked directly, not through the list's item click.
        list.getAdapter().getView(row, null, list).findViewById(R.id.play_select_tag_iv).performClick();
    }

    @Test
    public void browsesTheStorageAndKeepsTheTicksWhileMoving() {
        assertEquals(Arrays.asList("SD卡0"), LocalFiles.rows(list, R.id.folder_name));
        tap("SD卡0");
        tap("lib");
        // Inside a folder the first row is the go-up row, so subfolders start at index 1. There
        // movies shows 2 for its two videos.
        assertEquals(Arrays.asList("返回上一级", "movies", "music"), LocalFiles.rows(list, R.id.folder_name));
        assertEquals("2", LocalFiles.rows(list, R.id.folder_number).get(1));

        tick("movies");
        tap("movies");
        assertEquals(Arrays.asList("返回上一级", "old"), LocalFiles.rows(list, R.id.folder_name));
        tap("返回上一级");
        // After entering movies and going back up, movies at index 1 is still selected.
        assertTrue(((FileEntry) list.getAdapter().getItem(1)).isSelected());
        tap("返回上一级");
        tap("返回上一级");
        assertEquals(Arrays.asList("SD卡0"), LocalFiles.rows(list, R.id.folder_name));

        tap("SD卡0");
        tap("lib");
        tick("music");
        tick("movies");
        // Ticking movies a second time clears its earlier tick, so only music remains selected.
        assertEquals(1, picker.selectedFiles.size());
        assertEquals(new File(root, "lib/music").getAbsolutePath(), picker.selectedFiles.get(0).filePath);
    }

    @Test
    public void backAsksToSaveOrGiveUpTheTickedFolders() {
        tap("SD卡0");
        tap("lib");
        tick("movies");
        picker.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否保存所选的文件夹？", ((TextView) ask.findViewById(R.id.tv_tips)).getText().toString());
        ask.findViewById(R.id.tv_cancel).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(VideoFolderFragment.fileList.isEmpty());

        picker = Robolectric.buildActivity(AddFileActivity.class).setup().get();
        list = (ListView) picker.findViewById(R.id.add_file_listview);
        tap("SD卡0");
        tap("lib");
        tick("movies");
        picker.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();
        assertEquals(1, shadowOf(picker).getResultCode());
        FileEntry added = VideoFolderFragment.fileList.get(0);
        assertEquals("movies", added.fileName);
        assertTrue(added.saved);
        assertFalse(added.isRootFile);
        // The added entry is saved, is not a root entry, and has a video count of -1.
        assertEquals(-1, added.videoCount);

        // With nothing ticked, back just leaves.
        picker = Robolectric.buildActivity(AddFileActivity.class).setup().get();
        // The dialog from the previous step is kept so the check below can prove back opened no
        // new one.
        Dialog last = ShadowDialog.getLatestDialog();
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertTrue(last == ShadowDialog.getLatestDialog());
        // This exit sets no result intent.
        assertNull(shadowOf(picker).getResultIntent());
    }
}
