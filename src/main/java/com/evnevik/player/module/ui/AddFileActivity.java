package com.evnevik.player.module.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.FileAdapter;
import com.evnevik.player.module.base.BaseActivity;
import com.evnevik.player.module.file.FileEntry;
import com.evnevik.player.module.home.VideoFolderFragment;
import com.evnevik.player.module.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 添加文件夹: browses the storage roots and their sub-folders. A tap on a row opens the folder, a
 * tap on its tick picks it. The picked folders go back to the caller (result 1) through
 * ConfirmAddListener / SaveConfirmListener as saved, user-added entries, each folder once.
 */
public class AddFileActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The picked folders as they are handed back: saved, not counted yet (videoCount -1) and
     * walked recursively (isRootFile false).
     */
    List<FileEntry> selectedFiles = new ArrayList<FileEntry>();

    FileAdapter adapter;

    ListView listView;

    /** Rows shown now: the storage roots, or an "up" row and the sub-folders of one folder. */
    private ArrayList<FileEntry> rows = new ArrayList<FileEntry>();

    private List<FileEntry> roots;

    @Override
    protected void initData() {
        setContentView(R.layout.add_file_layout);
        listView = (ListView) findViewById(R.id.add_file_listview);
        adapter = new PickerAdapter(rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.back_layout).setOnClickListener(new SaveFileClickListener(this));
        findViewById(R.id.add_file_cancel).setOnClickListener(new ClearAndFinishListener(this));
        findViewById(R.id.add_file_confirm).setOnClickListener(new ConfirmAddListener(this));
        roots = StorageUtils.getStorageFileItems(this);
        showFolder(null, null);
    }

    @Override
    public void onBackPressed() {
        // Same as the title bar's back button: asks whether to keep the picked folders.
        findViewById(R.id.back_layout).performClick();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileEntry row = rows.get(position);
        if (!row.isParent) {
            showFolder(row.filePath, null);
            return;
        }
        // The "up" row holds the folder shown now; above a storage root come the roots again.
        String parentPath = new File(row.filePath).getParent();
        for (FileEntry root : roots) {
            if (root.filePath.equals(row.filePath)) {
                parentPath = null;
            }
        }
        showFolder(parentPath, row.filePath);
    }

    /**
     * Shows the sub-folders of path, or the storage roots when path is null, and scrolls to the
     * row of selectPath if it is among them.
     */
    private void showFolder(String path, String selectPath) {
        rows.clear();
        if (path == null) {
            rows.addAll(roots);
        } else {
            FileEntry up = new FileEntry();
            up.isParent = true;
            up.fileName = "返回上一级";
            up.filePath = path;
            rows.add(up);
            File[] files = new File(path).listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) {
                    if (file.isDirectory() && !file.isHidden()) {
                        FileEntry row = new FileEntry();
                        row.fileName = file.getName();
                        row.filePath = file.getAbsolutePath();
                        row.modifiedDate = file.lastModified();
                        row.isDirectory = true;
                        rows.add(row);
                    }
                }
            }
        }
        int selection = 0;
        for (int i = 0; i < rows.size(); i++) {
            FileEntry row = rows.get(i);
            if (!row.isParent) {
                row.videoCount = countVideos(new File(row.filePath));
                row.setSelected(findSelected(row.filePath) != null);
            }
            if (row.filePath.equals(selectPath)) {
                selection = i;
            }
        }
        runOnUiThread(new NotifyAdapterRunnable(this));
        listView.post(new SetSelectionRunnable(this, selection));
    }

    /** Videos directly inside dir, shown as the row's count. */
    private static int countVideos(File dir) {
        int count = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (StorageUtils.isVideoFile(file)) {
                    count++;
                }
            }
        }
        return count;
    }

    private FileEntry findSelected(String path) {
        for (FileEntry entry : selectedFiles) {
            if (entry.filePath.equals(path)) {
                return entry;
            }
        }
        return null;
    }

    /** Hands the picked folders to the folders list, leaving out those it holds already. */
    void handOverPicked() {
        for (FileEntry picked : selectedFiles) {
            boolean listed = false;
            for (FileEntry entry : VideoFolderFragment.fileList) {
                listed |= entry.filePath.equals(picked.filePath);
            }
            if (!listed) {
                VideoFolderFragment.fileList.add(picked);
            }
        }
    }

    /** Picks the folder of row, or drops it when it was picked. */
    void toggle(FileEntry row) {
        FileEntry picked = findSelected(row.filePath);
        if (picked != null) {
            selectedFiles.remove(picked);
        } else {
            picked = new FileEntry();
            picked.fileName = row.fileName;
            picked.filePath = row.filePath;
            picked.modifiedDate = row.modifiedDate;
            picked.saved = true;
            selectedFiles.add(picked);
        }
        row.setSelected(!row.isSelected());
        runOnUiThread(new NotifyAdapterRunnable(this));
    }

    /** folder_item rows with the tick always shown; the "up" row has neither tick nor count. */
    class PickerAdapter extends FileAdapter implements View.OnClickListener {

        PickerAdapter(List<FileEntry> list) {
            super(list, AddFileActivity.this, true);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            FileEntry row = rows.get(position);
            View tick = view.findViewById(R.id.play_select_tag_iv);
            tick.setVisibility(row.isParent ? View.GONE : View.VISIBLE);
            tick.setTag(row);
            tick.setOnClickListener(this);
            view.findViewById(R.id.folder_number).setVisibility(row.isParent ? View.INVISIBLE : View.VISIBLE);
            return view;
        }

        @Override
        public void onClick(View tick) {
            toggle((FileEntry) tick.getTag());
        }
    }
}
