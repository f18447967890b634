package com.evnevik.player.module.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evnevik.player.TestScreen;
import com.evnevik.player.module.download.TestDownloads;
import com.evnevik.player.module.file.FileEntry;
import com.evnevik.player.module.home.LocalVideoFragment;
import com.evnevik.player.module.home.VideoFolderFragment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Test support for the local-video screens: storage with video files, MediaStore rows, fresh state. */
public final class LocalFiles {

    private LocalFiles() {
    }

    /** Mounts the storage and forgets what an earlier test left in the app's statics and database. */
    public static File mount() throws Exception {
        File root = TestDownloads.freshProcess();
        VideoFolderFragment.fileList.clear();
        VideoFolderFragment.selectedPaths.clear();
        LocalVideoFragment.selectedPaths.clear();
        LocalVideoFragment.adapter = null;
        VideoFolderFragment.fileAdapter = null;
        HomeActivity.fileItems.clear();
        SelectedFileVideoActivity.selectedPaths.clear();
        MediaRows.paths.clear();
        Robolectric.setupContentProvider(MediaRows.class, "media");
        return root;
    }

    /** A video file (any bytes) at root/relPath. */
    public static File video(File root, String relPath) throws Exception {
        File file = new File(root, relPath);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {0, 0, 0, 24});
        out.close();
        return file;
    }

    /** A user-added folder root/name, as the folder picker hands it back to be saved. */
    public static FileEntry savedFolder(File root, String name) {
        FileEntry entry = new FileEntry();
        entry.fileName = name;
        entry.filePath = new File(root, name).getAbsolutePath();
        entry.saved = true;
        return entry;
    }

    /** The text of view textId in every row the adapter view draws; "" where it is hidden or 0 px wide. */
    public static List<String> rows(AdapterView<?> list, int textId) {
        List<String> texts = new ArrayList<String>();
        if (TestScreen.drawn(list) == null) {
            return texts;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(TestScreen.drawn(text) != null ? text.getText().toString() : "");
            }
        }
        return texts;
    }

    /** MediaStore.Video.Media rows for the files in paths. */
    public static class MediaRows extends ContentProvider {
        public static final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title", "album", "artist",
                    "_display_name", "mime_type", "_data", "duration", "_size"});
            for (int i = 0; i < paths.size(); i++) {
                String name = new File(paths.get(i)).getName();
                cursor.addRow(new Object[] {i + 1, name, "", "", name, "video/mp4", paths.get(i), 1000, 4});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
