/*
 * Robolectric tests for the folders tab of the local video screen, run against a storage root that
 * LocalFiles mounts afresh for each test. Each test first lays out video files, media-store rows
 * and saved folders, then calls openFolders. The screen scans when it is built, so anything placed
 * after openFolders is only seen after a rescan. Rows are read by name through LocalFiles.rows.
 * The adding test goes through the picker activity and feeds its result back by hand. The last two
 * tests call StorageUtils and VideoFileDao directly, checking what is stored for each folder.
 */
package com.evnevik.player.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.db.VideoFileDao;
import com.evnevik.player.module.file.FileEntry;
import com.evnevik.player.module.ui.AddFileActivity;
import com.evnevik.player.module.ui.LocalFiles;
import com.evnevik.player.module.ui.LocalVideoUi;
import com.evnevik.player.module.ui.SelectedFileVideoActivity;
import com.evnevik.player.module.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tab "folders" of ui/LocalVideoUi (home/VideoFolderFragment) and the folder rules under it. */
@RunWith(RobolectricTestRunner.class)
public class VideoFolderFragmentTest {

    /**
     * Storage root the tests build their video trees under; the expected paths in intents and the
     * store are made from it.
     */
    private File root;
    /**
     * Saved-folder store, fetched with the application context; tests seed it before opening the
     * screen and read it back afterwards.
     */
    private VideoFileDao dao;
    /**
     * Kept so a test can pause, stop and destroy the screen, then open it again.
     */
    private ActivityController<LocalVideoUi> screen;
    private LocalVideoUi ui;
    /**
     * Folders-tab list; its rows are read by name and clicked by position.
     */
    private ListView folders;

    @Before
    public void setUp() throws Exception {
        // A fresh mount per test keeps files from one test out of the next one's counts.
        root = LocalFiles.mount();
        dao = VideoFileDao.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Opens the screen, waits for both scans and shows the folders tab. */
    private void openFolders() {
        // setup() takes the screen through create, start and resume, which starts both scans.
        screen = Robolectric.buildActivity(LocalVideoUi.class).setup();
        ui = screen.get();
        final GridView grid = (GridView) ui.findViewById(R.id.local_video_listview);
        folders = (ListView) ui.findViewById(R.id.file_listView);
        // The grid and the folder list fill separately; reading rows before both adapters exist
        // would find no rows.
        TestServer.waitFor(() -> grid.getAdapter() != null && folders.getAdapter() != null);
        // This view switches the pager to the folders tab.
        ui.findViewById(R.id.catalogue_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager slides to the tab
    }

    private int row(String name) {
        // Gives -1 for a name that is not listed, which waitForCount relies on while a row is
        // still missing.
        return LocalFiles.rows(folders, R.id.folder_name).indexOf(name);
    }

    @Test
    public void listsEachFolderWithItsCountAndOpensOne() throws Exception {
        // Only a.mp4 sits directly in the root; deep/sub/c.mp4 gets no row of its own, because
        // deep is neither saved nor known to the media store.
        LocalFiles.video(root, "a.mp4");
        LocalFiles.video(root, "deep/sub/c.mp4");
        LocalFiles.video(root, "player/Video/b.mp4");
        LocalFiles.video(root, "player/Video/sub/b2.mp4");
        File movie = LocalFiles.video(root, "Movies/e.mp4");
        // Registering the file as a media-store row is what makes Movies a listed folder.
        LocalFiles.MediaRows.paths.add(movie.getAbsolutePath());
        new File(root, "added").mkdirs();
        // A saved folder is listed even though its directory holds no video.
        dao.replaceAllFiles(Arrays.asList(LocalFiles.savedFolder(root, "added")));

        openFolders();

        // The root counts its own videos only, the others count their whole tree; the empty
        // added folder stays.
        assertEquals(Arrays.asList("sdCard0", "Video", "added", "Movies"), LocalFiles.rows(folders, R.id.folder_name));
        // Worked counts: the root shows 1 for a.mp4 alone; Video shows 2, for b.mp4 plus
        // sub/b2.mp4; added shows 0; Movies shows 1.
        assertEquals(Arrays.asList("1", "2", "0", "1"), LocalFiles.rows(folders, R.id.folder_number));

        // The row index is passed as the click position; no view is needed for the list's item
        // listener.
        folders.performItemClick(null, row("Video"), 0);
        Intent open = shadowOf(ui).getNextStartedActivity();
        assertEquals(SelectedFileVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(root, "player/Video").getAbsolutePath(), open.getStringExtra("path"));
        assertFalse(open.getBooleanExtra("isRootFile", true));
        // The count passed on matches the row's count, 2.
        assertEquals(2, open.getIntExtra("number", 0));
        folders.performItemClick(null, row("sdCard0"), 0);
        // The default is false here, so only a true root flag can pass.
        assertTrue(shadowOf(ui).getNextStartedActivity().getBooleanExtra("isRootFile", false));
    }

    /** Ticks these folders of the storage root in the picker, confirms and hands the result back. */
    private void addThroughPicker(String... names) {
        // This view opens the picker for a result; the request is captured so the same intent can
        // be given back.
        ui.findViewById(R.id.add_folder_layout).performClick();
        Intent request = shadowOf(ui).getNextStartedActivityForResult().intent;
        assertEquals(AddFileActivity.class.getName(), request.getComponent().getClassName());
        ActivityController<AddFileActivity> picker = Robolectric.buildActivity(AddFileActivity.class, request).setup();
        ListView list = (ListView) picker.get().findViewById(R.id.add_file_listview);
        // The first row enters the storage root, whose subfolders are then listed with their
        // ticks.
        list.performItemClick(null, 0, 0);
        for (String name : names) {
            int row = LocalFiles.rows(list, R.id.folder_name).indexOf(name);
            // The tick is clicked on a row view freshly built by getView, not on a laid-out child
            // of the list.
            list.getAdapter().getView(row, null, list).findViewById(R.id.play_select_tag_iv).performClick();
        }
        picker.get().findViewById(R.id.add_file_confirm).performClick();
        // The picker must answer with result code 1 on confirm.
        assertEquals(1, shadowOf(picker.get()).getResultCode());
        // Robolectric does not route the result back by itself, so it is delivered to the screen
        // by hand.
        shadowOf(ui).receiveResult(request, 1, new Intent());
    }

    /** Waits until the folder's row shows this count: the row comes first, its count after the rescan. */
    private void waitForCount(String name, String count) {
        // Both lookups run inside the lambda, so each poll reads the rows again after the rescan.
        TestServer.waitFor(() -> row(name) >= 0 && count.equals(LocalFiles.rows(folders, R.id.folder_number).get(row(name))));
    }

    /** No folder is listed before the media store's: its two videos give one named folder. */
    @Test
    public void aMediaStoreFolderIsListedOnceByItsName() throws Exception {
        LocalFiles.MediaRows.paths.add(LocalFiles.video(root, "Movies/e.mp4").getAbsolutePath());
        LocalFiles.MediaRows.paths.add(LocalFiles.video(root, "Movies/f.mp4").getAbsolutePath());
        openFolders();
        // There are no other videos in the tree, so Movies is the only row: its two files collapse
        // into one row.
        assertEquals(Arrays.asList("Movies"), LocalFiles.rows(folders, R.id.folder_name));
        assertEquals(Arrays.asList("2"), LocalFiles.rows(folders, R.id.folder_number));
    }

    @Test
    public void foldersAddedThroughThePickerAreSavedAndCountedOnce() throws Exception {
        LocalFiles.video(root, "a.mp4");
        LocalFiles.video(root, "clips/x/v.mp4");
        LocalFiles.video(root, "clips/w.mp4");
        LocalFiles.video(root, "more/m.mp4");
        openFolders();

        addThroughPicker("clips");
        // Worked count: clips/w.mp4 and clips/x/v.mp4 give 2, because an added folder counts its
        // whole tree.
        waitForCount("clips", "2");
        List<FileEntry> stored = dao.getAllFiles();
        assertEquals(1, stored.size());
        assertEquals(new File(root, "clips").getAbsolutePath(), stored.get(0).filePath);

        // Ticking clips a second time must not store it twice.
        addThroughPicker("clips", "more");
        waitForCount("more", "1");
        // The more folder holds a video but is listed only once it has been added.
        assertEquals(Arrays.asList("sdCard0", "clips", "more"), LocalFiles.rows(folders, R.id.folder_name));
        assertEquals(2, dao.getAllFiles().size());
    }

    @Test
    public void editModeRemovesTheTickedAddedFolder() throws Exception {
        LocalFiles.video(root, "a.mp4");
        LocalFiles.video(root, "one/v.mp4");
        LocalFiles.video(root, "two/v.mp4");
        dao.replaceAllFiles(Arrays.asList(LocalFiles.savedFolder(root, "one"), LocalFiles.savedFolder(root, "two")));
        openFolders();

        // A tick left when the screen was left is not deleted once it is opened again.
        ui.findViewById(R.id.delete_image).performClick();
        folders.performItemClick(null, row("two"), 0);
        screen.pause().stop().destroy();
        openFolders();
        ui.findViewById(R.id.delete_image).performClick();
        // Delete pressed with nothing ticked after reopening must leave both saved folders.
        ui.findViewById(R.id.delete_id).performClick();
        assertEquals(2, dao.getAllFiles().size());

        folders.performItemClick(null, row("one"), 0);
        // The delete label shows the number of ticked rows, here 1.
        assertEquals("删除(1)", ((TextView) ui.findViewById(R.id.del_select_view)).getText().toString());
        ui.findViewById(R.id.delete_id).performClick();

        assertEquals(Arrays.asList("sdCard0", "two"), LocalFiles.rows(folders, R.id.folder_name));
        assertEquals(1, dao.getAllFiles().size());
        assertEquals("two", dao.getAllFiles().get(0).fileName);
        // Removing a folder only drops it from the list and the store; its files stay on disk.
        assertTrue(new File(root, "one/v.mp4").exists());
    }

    @Test
    public void volumeRootsAreShallowAndTheVideoFolderIsCreated() {
        // Lists each volume followed by its player/Video folder.
        ArrayList<FileEntry> volumes = StorageUtils.listVolumesWithVideoDir(RuntimeEnvironment.getApplication());

        // One volume gives two entries: the root flagged as a root, then the video folder.
        assertEquals(2, volumes.size());
        assertTrue(volumes.get(0).isRootFile);
        assertFalse(volumes.get(1).isRootFile);
        assertEquals(new File(root, "player/Video").getAbsolutePath(), volumes.get(1).filePath);
        // The call itself creates the video folder on disk.
        assertTrue(new File(root, "player/Video").isDirectory());
    }

    @Test
    public void onlySavedFoldersAreStoredAndTheyComeBackUntickedAndUncounted() {
        // An entry without the saved flag, like a volume root, which the store must skip.
        FileEntry volume = new FileEntry();
        volume.fileName = "sdCard0";
        volume.filePath = root.getAbsolutePath();
        FileEntry added = LocalFiles.savedFolder(root, "added");
        added.setSelected(true);
        // The tick and the count are set so the test can show they are not persisted.
        added.videoCount = 3;

        dao.replaceAllFiles(Arrays.asList(volume, added));

        List<FileEntry> stored = dao.getAllFiles();
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).saved);
        assertFalse(stored.get(0).isSelected());
        assertFalse(stored.get(0).isRootFile);
        // A count of -1 marks the folder as not counted yet.
        assertEquals(-1, stored.get(0).videoCount);
    }
}
