/*
 * Tests HomeActivity and the screens it opens. setUp resets storage, statics and media rows
 * through LocalFiles.mount, and keeps the VideoFileDao instance so tests can check what was saved.
 * open builds the activity and waits for the folder ListView's adapter. started clicks a tile and
 * returns the class of the intent it recorded. Rows are read through LocalFiles.rows, which
 * returns texts only for rows that are drawn, so assertions on names and counts reflect the
 * visible list.
 */
package com.evnevik.player.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.db.VideoFileDao;
import com.evnevik.player.module.file.FileEntry;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.setting.Setting;
import com.evnevik.player.module.website.WebSite;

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
import java.util.Arrays;

/** ui/HomeActivity, started by intent, with its folder list and ui/LocalVideoActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private File root;
    private VideoFileDao dao;
    private HomeActivity home;
    private ListView folders;

    @Before
    public void setUp() throws Exception {
        // Run before every test because statics such as HomeActivity.fileItems and the media rows
        // would otherwise carry over from an earlier test.
        root = LocalFiles.mount();
        dao = VideoFileDao.getInstance(RuntimeEnvironment.getApplication());
    }

    private void open() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        folders = (ListView) home.findViewById(R.id.file_listView);
        // The adapter is set asynchronously, and every later row read depends on it being there.
        TestServer.waitFor(() -> folders.getAdapter() != null);
    }

    private String started(int tile) {
        home.findViewById(tile).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the intent
        // from its own click.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tilesGuideQrCodeAndExitDialog() {
        open();
        assertEquals(LocalVideoActivity.class.getName(), started(R.id.main_video));
        assertEquals(OfflineVideoUi.class.getName(), started(R.id.main_download));
        assertEquals(PlayVideoHistroyActivity.class.getName(), started(R.id.main_play_history));
        assertEquals(WebSite.class.getName(), started(R.id.main_internet));
        assertEquals(Setting.class.getName(), started(R.id.main_seting));

        View guide = home.findViewById(R.id.guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());

        home.findViewById(R.id.qr_code_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Sends the back key through onKeyDown, which shows the exit dialog with exit_tips instead
        // of finishing.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.exit_tips), ((TextView) exit.findViewById(R.id.tv_tips)).getText().toString());

        // The guide is shown on the first run only.
        open();
        assertEquals(View.GONE, home.findViewById(R.id.guide).getVisibility());
    }

    @Test
    public void foldersAreAddedThroughThePickerAndOnlyAddedOnesDeleteOnLongPress() throws Exception {
        // One video sits at the root and one two folders down inside clips. Only the root row
        // exists before a folder is added.
        LocalFiles.video(root, "a.mp4");
        LocalFiles.video(root, "clips/x/v.mp4");
        open();
        assertEquals(Arrays.asList("sdCard0"), LocalFiles.rows(folders, R.id.folder_name));

        home.findViewById(R.id.add_folder_layout).performClick();
        // The request intent is kept because it both builds the picker and has to match when the
        // result is handed back.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityController<AddFileActivity> picker = Robolectric.buildActivity(AddFileActivity.class, request).setup();
        ListView list = (ListView) picker.get().findViewById(R.id.add_file_listview);
        // Row 0 is clicked first. Only after that click does the picker's list hold the clips row
        // that gets ticked.
        list.performItemClick(null, 0, 0);
        int clips = LocalFiles.rows(list, R.id.folder_name).indexOf("clips");
        list.getAdapter().getView(clips, null, list).findViewById(R.id.play_select_tag_iv).performClick();
        picker.get().findViewById(R.id.add_file_confirm).performClick();
        // Separately built activities do not pass results to each other here, so the picker's
        // result code is delivered to home by hand with an empty intent.
        shadowOf(home).receiveResult(request, shadowOf(picker.get()).getResultCode(), new Intent());
        // the row comes at once, its count when the saving thread has counted it
        TestServer.waitFor(() -> Arrays.asList("1", "1").equals(LocalFiles.rows(folders, R.id.folder_number)));
        // The saved entry in the dao is clips, the folder ticked in the picker.
        assertEquals(Arrays.asList("sdCard0", "clips"), LocalFiles.rows(folders, R.id.folder_name));
        assertEquals("clips", dao.getAllFiles().get(0).fileName);

        // The listener is called directly with a null view. Position 0 is the storage row, which
        // is refused with the cannot_delete_tips toast.
        folders.getOnItemLongClickListener().onItemLongClick(folders, null, 0, 0);
        assertEquals(home.getString(R.string.cannot_delete_tips),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString());
        // Position 1 is the added clips row. Confirming removes both its row and its dao entry.
        folders.getOnItemLongClickListener().onItemLongClick(folders, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();
        assertEquals(Arrays.asList("sdCard0"), LocalFiles.rows(folders, R.id.folder_name));
        assertTrue(dao.getAllFiles().isEmpty());
    }

    @Test
    public void aFinishedDownloadAddsOneToItsFolder() throws Exception {
        // A file under player/Video makes a Video row with a count of 1.
        LocalFiles.video(root, "player/Video/a.mp4");
        open();
        int video = LocalFiles.rows(folders, R.id.folder_name).indexOf("Video");
        assertEquals("1", LocalFiles.rows(folders, R.id.folder_number).get(video));

        // No new file is written, so the count going from 1 to 2 comes from the broadcast's path
        // alone.
        home.sendBroadcast(new Intent(HomeActivity.downloadAction)
                .putExtra("path", new File(root, "player/Video").getAbsolutePath()));
        TestServer.waitFor(() -> "2".equals(LocalFiles.rows(folders, R.id.folder_number).get(video)));
        // Opening the folder passes its current count in the number extra, 2 here.
        folders.performItemClick(null, video, 0);
        assertEquals(2, shadowOf(home).getNextStartedActivity().getIntExtra("number", 0));
    }

    @Test
    public void localVideosTileShowsAndPlaysTheVideosOfTheHomeFolders() throws Exception {
        // a.mp4 at the root and c.mp4 in player/Video are listed. deep/b.mp4 is not, although it
        // is only one folder below the root.
        LocalFiles.video(root, "a.mp4");
        LocalFiles.video(root, "deep/b.mp4");
        LocalFiles.video(root, "player/Video/c.mp4");
        open();
        home.findViewById(R.id.main_video).performClick();

        final LocalVideoActivity local = Robolectric.buildActivity(LocalVideoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final GridView grid = (GridView) local.findViewById(R.id.local_video_listview);
        // Waits until the grid shows every entry of local.videos, the list the activity fills.
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == local.videos.size());
        assertEquals(Arrays.asList("a.mp4", "c.mp4"), LocalFiles.rows(grid, R.id.video_name));

        // Position 1 is c.mp4. The play intent carries its absolute path.
        grid.performItemClick(null, 1, 0);
        Intent play = shadowOf(local).getNextStartedActivity();
        assertEquals(VideoViewBuffer.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(root, "player/Video/c.mp4").getAbsolutePath(), play.getStringExtra("path"));
    }
}
