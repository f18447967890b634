/*
 * Shows the videos under a folder passed in by intent as a thumbnail grid, with a delete mode.
 * initData reads the extras and starts FileScanRunnable on a new thread. scanVideoFiles walks a
 * directory tree to fill videos, and loadThumbnails either reuses images kept across a
 * configuration change or runs ThumbnailTask, which adds one image per video to the adapter. In
 * delete mode the paths in the static selectedPaths are deleted from disk and removed from both
 * videos and the adapter's photo list at matching indexes, and then edit mode ends.
 */
package com.evnevik.player.module.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.LocalVideoAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpActivity;
import com.evnevik.player.module.model.LoadedImage;
import com.evnevik.player.module.model.LocalVideo;
import com.evnevik.player.module.util.Logger;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.util.StorageUtils;
import com.evnevik.player.module.util.ToastUtils;
import com.evnevik.player.module.widget.ProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 功能描述： 本地视频列表
 *
 */
public class SelectedFileVideoActivity extends BaseAsyncHttpActivity implements
        View.OnClickListener {

    private LinearLayout backLayout;

    private LinearLayout deleteLayout;

    private LinearLayout cancelLayout;

    private ImageView deleteImage;

    private TextView title;

    /**
     * Folder name from the intent extras, shown as the title.
     */
    private String fileName;

    /**
     * Count from the intent extras, 0 when absent. Zero hides the delete icon from the start.
     */
    private int number = 0;

    private Intent intent;

    /**
     * Intent flag that is false when the extra is absent.
     */
    boolean isRootFile = false;

    /**
     * onClick checks this for null before switching edit mode, but addThumbnails and the delete
     * loops use it directly, so it has to exist before either runs.
     */
    LocalVideoAdapter adapter;

    GridView gridView;

    /**
     * Filled by scanVideoFiles. Entry j pairs with adapter photo j, which is why the deletes
     * remove both at the same index.
     */
    List<LocalVideo> videos = new ArrayList<LocalVideo>();

    SettingsStore videoStore = new SettingsStore();

    /**
     * Label on the delete button. Both delete paths and cancel reset it to the same fixed text.
     */
    public TextView deleteSelectView;

    /**
     * True while the grid shows selection marks and the menu bar is visible.
     */
    public boolean editMode = false;

    private LinearLayout menuLayout;

    /**
     * Folder path from the intent extras.
     */
    String path;

    Handler handler = new SelectedFileHandler(this);

    /**
     * Loop bound for ThumbnailTask. It must not exceed the size of the task's copy of videos.
     */
    int videoCount;

    /**
     * Static, so every instance shares it. Both delete paths clear it after use, and cancel and
     * onDestroy drop a selection that was not deleted.
     */
    public static List<String> selectedPaths = new ArrayList<String>();

    /**
     * Adds the paths of all selected videos to selectedPaths.
     */
    final void collectSelectedPaths() {
        // Paths are appended without clearing first, so a repeat call adds duplicates. The delete
        // loops then find no video for the repeated path and remove nothing more.
        for (LocalVideo video : videos) {
            if (video.isIsselect()) {
                selectedPaths.add(video.getPath());
            }
        }
    }

    @Override
    protected void initData() {
        setContentView(R.layout.selected_file_video_list);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ProgressDialog.show(this, false, getString(R.string.scanning), null);
        title = (TextView) findViewById(R.id.local_video_text);
        gridView = (GridView) findViewById(R.id.local_video_listview);
        menuLayout = (LinearLayout) findViewById(R.id.menu_ll);
        deleteImage = (ImageView) findViewById(R.id.delete_image);
        cancelLayout = (LinearLayout) findViewById(R.id.cansel_id);
        deleteLayout = (LinearLayout) findViewById(R.id.delete_id);
        deleteSelectView = (TextView) findViewById(R.id.del_select_view);
        deleteImage.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        intent = getIntent();
        // Extras read here: path, isRootFile (false if absent), fileName and number (0 if absent).
        path = intent.getStringExtra("path");
        isRootFile = intent.getBooleanExtra("isRootFile", false);
        fileName = intent.getStringExtra("fileName");
        number = intent.getIntExtra("number", 0);
        title.setText(fileName);
        if (number == 0) {
            deleteImage.setVisibility(View.GONE);
        }
        ProgressDialog.show(this, false, getString(R.string.scanning), null);
        // The folder scan runs on its own thread, so the UI thread is not blocked while it walks
        // the folder.
        new  Thread(new FileScanRunnable(this)).start();
        // Listeners are attached before the scan finishes, so taps can arrive before videos is
        // complete.
        gridView.setOnItemClickListener(new SelectedVideoItemClickListener(this));
        gridView.setOnItemLongClickListener(new VideoDeleteLongClickListener(this));
        backLayout.setOnClickListener(new ExitClickListener(this));

    }

    /**
     * Depth-first walk. Directories recurse, and readable files that StorageUtils accepts as video
     * are appended to videos in listing order. A null listing, as for a file or an unreadable
     * folder, adds nothing.
     */
    public void scanVideoFiles(File file) {
        File detailFile = new File(file.getAbsolutePath());
        if (detailFile.listFiles() != null) {
            for (File videoFile : detailFile.listFiles()) {
                if (videoFile.isDirectory()) {
                    scanVideoFiles(videoFile);
                } else {
                    if (videoFile.exists() && videoFile.canRead()) {
                        if (StorageUtils.isVideoFile(videoFile)) {
                            LocalVideo video = new LocalVideo();
                            video.setDisplayName(videoFile.getName());
                            video.setPath(videoFile.getAbsolutePath());
                            Logger.error(videoFile.getName());
                            videos.add(video);
                        }
                    }
                }
            }
        }
    }

    final void loadThumbnails() {
        // This returns the images kept across a configuration change, if the previous instance
        // handed any over.
        Object data = getLastNonConfigurationInstance();

        if (data == null) {
            new ThumbnailTask().execute();
        } else {
            final LoadedImage[] photos = (LoadedImage[]) data;
            // An empty array starts the task, and the loop below then adds nothing. A non-empty
            // array skips the task and adds each kept image straight to the adapter.
            if (photos.length == 0) {
                new ThumbnailTask().execute();
            }
            for (LoadedImage photo : photos) {
                addThumbnails(photo);
            }
        }
    }

    /**
     * Each image is appended in order and the grid is refreshed after each one, so thumbnails
     * appear one by one.
     */
    private void addThumbnails(LoadedImage... photos) {
        for (LoadedImage photo : photos) {
            adapter.addPhoto(photo);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one thumbnail per video in the background and hands each to the UI thread through
     * publishProgress, in video order. It reads its own copy of videos, taken on the UI thread, as
     * a delete meanwhile removes entries from videos.
     */
    class ThumbnailTask extends AsyncTask<Object, LoadedImage, Object> {

        /**
         * The copy is taken when the task object is constructed, so the scan has to be complete
         * before the task is created.
         */
        private final List<LocalVideo> items = new ArrayList<LocalVideo>(videos);

        @Override
        public void onProgressUpdate(LoadedImage... values) {
            addImages(values);

        }

        @Override
        protected Object doInBackground(Object... params) {
            // Each pass publishes exactly one image, either a thumbnail or the default drawable,
            // so image i lines up with video i. For example, a videoCount of 3 publishes images 0,
            // 1 and 2.
            for (int i = 0; i < videoCount; i++) {
                // 210 by 80 is the target size passed on to extractThumbnail.
                Bitmap thumb = createThumbnail(items.get(i).getPath(), 210,
                        80, MediaStore.Images.Thumbnails.MINI_KIND);
                if (thumb != null) {
                    publishProgress(new LoadedImage(thumb));
                } else {
                    // When no frame can be extracted, the default video drawable takes its place,
                    // so the image count still equals the video count.
                    Bitmap thumb1 = BitmapFactory.decodeResource(getResources(),
                            R.drawable.video_default1);
                    publishProgress(new LoadedImage(thumb1));
                }
            }
            return null;
        }

        public void addImages(LoadedImage... photos) {
            SelectedFileVideoActivity.this.addThumbnails(photos);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        editMode = false;
        // selectedPaths is static and outlives this activity, so it is emptied here.
        selectedPaths.clear();
    }

    /**
     * Asks ThumbnailUtils for a video frame of the given kind and returns null when none can be
     * made. Otherwise it scales and centre-crops the frame to width by height, and
     * OPTIONS_RECYCLE_INPUT recycles the intermediate bitmap.
     */
    private Bitmap createThumbnail(String file, int width, int height,
                                   int kind) {

        /* Try to load the bitmap as a thumbnail, if it exists */
        Bitmap bitmap = null;

        bitmap = ThumbnailUtils.createVideoThumbnail(file, kind);

        if (bitmap == null) {
            return null;
        }

        /* Create the thumbnail */
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        return bitmap;
    }

    @Override
    public void onRequestSuccess(int flag, int statusCode, Header[] headers,
                                 String responseBody) {

    }

    @Override
    public void onRequestFailure(int flag, int statusCode, Header[] headers,
                                 String responseBody) {

    }

    @Override
    public void onClick(View view) {
        // Three views share this handler and are told apart by id.
        switch (view.getId()) {
            // The first tap on the icon enters edit mode. A tap while already in edit mode deletes
            // the selection with the same steps as the delete button.
            case R.id.delete_image:
                if (!this.editMode) {
                    deleteImage.setImageDrawable(getResources().getDrawable(
                            R.drawable.titlebar_delete_press));
                    menuLayout.setVisibility(View.VISIBLE);
                    this.editMode = true;
                    if (adapter != null) {
                        adapter.setVisit(editMode);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // With nothing selected, a toast asks for a selection and edit mode stays on.
                    if (selectedPaths.size() != 0) {
                        String selectedPath = "";
                        for (int i = 0; i < selectedPaths.size(); i++) {
                            selectedPath = selectedPaths.get(i);
                            new File(selectedPath).delete();
                            // The path is matched against each video, and a match is dropped from
                            // videos and from the adapter's photo list at the same index, which
                            // keeps the two lists aligned.
                            for (int j = 0; j < videos.size(); j++) {
                                if (selectedPath.equals(videos.get(j).getPath())) {
                                    videos.remove(j);
                                    adapter.getPhotos().remove(j);
                                }
                            }
                        }
                        selectedPaths.clear();
                        deleteImage.setImageDrawable(getResources().getDrawable(
                                R.drawable.titlebar_delete));
                        // An emptied folder hides the icon, as a zero count does at start.
                        if (videos.size() == 0) {
                            deleteImage.setVisibility(View.GONE);
                        }
                        deleteSelectView.setText("删除");
                        editMode = false;
                        if (adapter != null) {
                            adapter.setVisit(editMode);
                            adapter.notifyDataSetChanged();
                        }
                        menuLayout.setVisibility(View.GONE);
                    } else {
                        ToastUtils.showStatusRes(R.string.select_del_video,
                                ToastUtils.ToastType.OK);
                    }
                }
                break;
            // The selection is dropped, so a later delete removes only what is ticked then.
            case R.id.cansel_id:
                deleteImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.titlebar_delete));
                // Clearing each video's select flag lets a later collectSelectedPaths start from
                // nothing.
                for (LocalVideo video : videos) {
                    video.setIsselect(false);
                }
                selectedPaths.clear();
                deleteSelectView.setText("删除");
                editMode = false;
                if (adapter != null) {
                    adapter.setVisit(editMode);
                    adapter.notifyDataSetChanged();
                }
                menuLayout.setVisibility(View.GONE);
                break;
            case R.id.delete_id:

                // These are the same steps as the icon's delete branch, so the two copies have to
                // be changed together.
                if (selectedPaths.size() != 0) {
                    String selectedPath = "";
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        selectedPath = selectedPaths.get(i);
                        new File(selectedPath).delete();
                        for (int j = 0; j < videos.size(); j++) {
                            if (selectedPath.equals(videos.get(j).getPath())) {
                                videos.remove(j);
                                adapter.getPhotos().remove(j);
                            }
                        }
                    }
                    selectedPaths.clear();
                    deleteImage.setImageDrawable(getResources().getDrawable(
                            R.drawable.titlebar_delete));
                    if (videos.size() == 0) {
                        deleteImage.setVisibility(View.GONE);
                    }
                    deleteSelectView.setText("删除");
                    editMode = false;
                    if (adapter != null) {
                        adapter.setVisit(editMode);
                        adapter.notifyDataSetChanged();
                    }
                    menuLayout.setVisibility(View.GONE);
                } else {
                    ToastUtils.showStatusRes(R.string.select_del_video,
                            ToastUtils.ToastType.OK);
                }
                break;
            default:
                break;
        }

    }
}
