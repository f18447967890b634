/*
 * Shows local video folders in a list. onActivityCreated finds the views and starts ScanRunnable
 * on a new thread. That thread loads storage volumes and saved entries, groups MediaStore videos
 * into folders, counts videos and drops empty folders; FolderHandler then attaches a new adapter.
 * The list, adapter, DAO, edit flag and selected paths are static, so the helper listener and
 * runnable classes reach them directly and they outlive the fragment. A folder added through
 * AddFileActivity with result 1 starts RescanRunnable instead.
 */
package com.evnevik.player.module.home;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.FileAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpFragment;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.db.VideoFileDao;
import com.evnevik.player.module.file.FileEntry;
import com.evnevik.player.module.ui.AddFileActivity;
import com.evnevik.player.module.util.StorageUtils;
import com.evnevik.player.module.widget.CommonDialog;
import com.evnevik.player.module.widget.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 本地视频文件夹列表
 */
public class VideoFolderFragment extends BaseAsyncHttpFragment implements View.OnClickListener {

    private View mView;

    /**
     * Replaced by FolderHandler after each scan and null until the first one ends, which is why
     * setEditMode checks it.
     */
    public static FileAdapter fileAdapter;
    public static ArrayList<FileEntry> fileList = new ArrayList<FileEntry>();
    /**
     * Running total that countVideos adds to; each caller zeroes it before a top-level call.
     */
    private int fileCount = 0;

    public static VideoFileDao fileManager;
    public static boolean editMode = false;//是否处于编辑/删除模式

    //一个放置所有已选中项的String 数组
    public static List<String> selectedPaths = new ArrayList<String>();

    MyListView listView;
    /**
     * Built with the fragment, so it binds to the Looper of the thread constructing the fragment;
     * both scan runnables post 4097 to it.
     */
    Handler handler = new FolderHandler(this);
    private Thread scanThread;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 碎片销毁时的状态
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These statics outlive the fragment. Resetting them keeps a new instance from starting in
        // edit mode or showing the old list. A scan still running walks and fills the list on its
        // own thread, so the list is left to it; the next scan replaces it.
        editMode = false;
        if (scanThread == null || !scanThread.isAlive()) {
            fileList.clear();
        }
    }

    @Override
    protected void initData() {

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        startScan();
    }

    //搜集所有被选中的数据到一个List数组中
    final void collectSelectedPaths() {
        // Appends in list order; callers clear selectedPaths first. Example: with A and C ticked
        // out of A, B, C it adds A then C.
        for (FileEntry e : fileList) {
            if (e.isSelected()) {
                selectedPaths.add(e.getFilePath());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.video_catalogue_layout, container, false);
        return mView;
    }

    private void initViews() {

        listView = (MyListView) mView.findViewById(R.id.file_listView);
        // Set here, before startScan runs, because the scan's loadFolders calls getAllFiles on it.
        fileManager = VideoFileDao.getInstance(this.getActivity());

        mView.findViewById(R.id.add_folder_layout).setOnClickListener(this);
        listView.setOnItemClickListener(new FolderItemClickListener(this));
    }

    //在后台线程中扫描视频文件夹
    private void startScan() {
        scanThread = new Thread(new ScanRunnable(this));
        scanThread.start();
    }

    public void removeEmptyEntries() {
        // Drops entries with no videos unless saved or isRootFile is set. Stepping i back
        // after a removal keeps the element that shifted into slot i from being skipped. Entries
        // with a negative count are kept.
        for (int i = 0; i < fileList.size(); i++) {
            if (!fileList.get(i).saved && fileList.get(i).videoCount == 0 && !fileList.get(i).isRootFile) {
                fileList.remove(i);
                i--;
            }
        }
    }



    /**
     * 读取所有文件夹
     */
    final void loadFolders() {
        List<FileEntry> mlist;
        fileList = StorageUtils.listVolumesWithVideoDir(this.getActivity());
        // The new entries come unticked, so the selection of the old ones goes with them.
        selectedPaths.clear();
        // Runs before the DAO entries are added, so only volume entries are counted and pruned
        // here; saved entries are counted later by fillCounts if their count is negative.
        updateFileCounts();
        mlist = fileManager.getAllFiles();
        if (mlist != null && mlist.size() > 0) {
            fileList.addAll(mlist);
        }
    }

    //更新文件列表中的内容数目
    public void updateFileCounts() {
        for (int i = 0; i < fileList.size(); i++) {
            FileEntry fileEntry = fileList.get(i);
            // Root entries count only video files directly inside the folder; other entries count
            // through the whole tree with countVideos.
            if (fileEntry.isRootFile) {
                File dir = new File(fileEntry.filePath);
                // A folder that cannot be listed gives null and counts as empty.
                File[] files = dir.listFiles();
                if (files == null) {
                    files = new File[0];
                }
                int count = 0;
                for (File file : files) {
                    if (StorageUtils.isVideoFile(file)) {
                        count++;
                    }
                }
                // An empty folder is removed and i stepped back so the entry that moves into slot
                // i is checked. Example: [A(0), B(3)] removes A, i becomes -1, then 0, and B is
                // counted.
                if (count > 0) {
                    fileEntry.videoCount = count;
                } else {
                    fileList.remove(i);
                    i--;
                }
            } else {
                File file = new File(fileEntry.filePath);
                // Must be zeroed because countVideos adds to this field rather than to a local
                // count.
                fileCount = 0;
                fileCount = countVideos(file);
                if (fileCount > 0) {
                    fileEntry.videoCount = fileCount;
                } else {
                    fileList.remove(i);
                    i--;
                }
            }
        }
    }

    //将本地列表的视频分类(分成文件夹)
    final void groupVideosIntoFolders() {
        // Each MediaStore video becomes a folder entry named after its parent directory, added
        // only when no entry already has that name, ignoring case.
        List<FileEntry> mlist = getList();
        int size = mlist.size();
        for (int i = 0; i < size; i++) {
            //文件列表各项文件的记录
            FileEntry fileEntry = mlist.get(i);
            //将文件路径按"/"分割
            String[] filePathSplit = fileEntry.filePath.split("/");
            //文件名
            String fileName = "";
            if (filePathSplit != null && filePathSplit.length > 1) {
                boolean exists = false;
                // Example: /storage/emulated/0/Movies/a.mp4 splits into [..., Movies, a.mp4], so
                // the folder name is Movies and the path is cut at the last slash to
                // /storage/emulated/0/Movies.
                fileName = filePathSplit[filePathSplit.length - 2];
                // fileList grows inside this loop, so the second video of a folder finds the entry
                // the first added. Different directories with the same name, such as two Camera
                // folders, collapse into one entry.
                for (FileEntry e : fileList) {
                    if (fileName.equalsIgnoreCase(e.fileName)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    //所在的文件夹名字
                    fileEntry.fileName = fileName;
                    fileEntry.filePath = fileEntry.filePath.substring(0, fileEntry.filePath.lastIndexOf("/"));
                    fileList.add(fileEntry);
                }
            }

        }
    }

    //从媒体库查询所有视频
    public List<FileEntry> getList() {
        List<FileEntry> list = new ArrayList<FileEntry>();
        Cursor cursor = BobaVideoApplication.getInstance().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,  //字段查询
                null, //条件查询
                null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                String fileName = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                String album = cursor.getString(cursor.getColumnIndexOrThrow("album"));
                String author = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                long duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                FileEntry fileEntry = new FileEntry();
                // Display name at first; groupVideosIntoFolders replaces it with the folder name
                // before the entry is kept.
                fileEntry.fileName = displayName;
                fileEntry.filePath = path;
                fileEntry.fromMediaStore = true;
                fileEntry.mediaId = id;
                list.add(fileEntry);
            }
            cursor.close();
        }
        return list;
    }

    public void fillCounts() {
        int size = fileList.size();
        for (int i = 0; i < size; i++) {
            FileEntry fileEntry = fileList.get(i);
            // Only negative counts are filled, so counts set by updateFileCounts stay; nothing is
            // removed here, and a zero count remains until removeEmptyEntries.
            if (fileEntry.videoCount < 0) {
                //如果是文件夹
                if (fileEntry.isRootFile) {
                    File rootFile = new File(fileEntry.filePath);
                    File[] files = rootFile.listFiles();
                    if (files == null) {
                        files = new File[0];
                    }
                    int count = 0;
                    for (File file : files) {
                        //计算各个文件路径下的视频数目
                        if (StorageUtils.isVideoFile(file)) {
                            count++;
                        }
                    }
                    fileEntry.videoCount = count;
                } else {
                    File file = new File(fileEntry.filePath);
                    fileCount = 0;
                    fileEntry.videoCount = countVideos(file);
                }
            }
        }
    }

    /**
     * Counts readable video files under dirPath recursively by adding to the field fileCount and
     * returns that field. The recursive call's result is dropped because the shared field already
     * carries the total. Example: a.mp4 plus sub/b.mp4, starting from 0, returns 2.
     */
    public int countVideos(File dirPath) {
        File dir = new File(dirPath.getAbsolutePath());
        if(dir.listFiles() != null){
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    countVideos(file);
                } else {
                    if (file.exists() && file.canRead() && StorageUtils.isVideoFile(file)) {
                        fileCount++;
                    }
                }
            }
        }
        return fileCount;
    }

    public void showDeleteDialog(int position) {
        CommonDialog dialog = new CommonDialog(this.getActivity(), CommonDialog.DIALOG_TIPS);
        Resources res = getResources();
        dialog.setTips(res.getString(R.string.delete_title_text), res.getString(R.string.delete_tips_text),
                res.getString(R.string.delete_text), res.getString(R.string.my_collect_cancel), R.drawable.icon_delete_disabled,
                new DeleteConfirmListener(this, position, dialog), new DeleteCancelListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 matches onClick's startActivityForResult. Result 1 starts RescanRunnable,
        // which skips the volume and MediaStore load and only updates stored files, fills counts
        // and rebuilds the adapter.
        if (requestCode == 1) {
            if (resultCode == 1) {
                scanThread = new Thread(new RescanRunnable(this));
                scanThread.start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_folder_layout:
                startActivityForResult(new Intent(this.getActivity(), AddFileActivity.class), 1);
                break;
        }
    }

    /**
     * Static so other screens can switch modes without an instance; the adapter is updated only if
     * a scan already built it, and FolderHandler passes editMode to each new adapter.
     */
    public static void setEditMode(boolean edit) {
        editMode = edit;
        if (fileAdapter != null) {
            fileAdapter.setVisit(editMode);
        }
    }

    @Override
    public void onRequestSuccess(int requestType, int statusCode, Header[] headers, String response) {

    }

    @Override
    public void onRequestFailure(int requestType, int statusCode, Header[] headers, String response) {

    }

}
