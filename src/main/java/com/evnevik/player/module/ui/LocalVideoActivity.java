/*
 * Gathers the videos from the folders in HomeActivity.fileItems into the videos list and feeds
 * thumbnails to videoAdapter. initData shows a progress dialog and starts a LocalVideoLoadRunnable
 * thread. collectVideos lists root entries shallowly and other entries recursively, and
 * removeDuplicatePaths drops repeated paths. restoreOrLoadThumbnails either reuses retained images
 * or runs ThumbnailLoadTask, which builds one image for each of the first thumbnailCount videos.
 * That task passes each image to the adapter through progress updates, which run on the UI thread.
 */
package com.evnevik.player.module.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.LocalVideoAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpActivity;
import com.evnevik.player.module.file.FileEntry;
import com.evnevik.player.module.model.LoadedImage;
import com.evnevik.player.module.model.LocalVideo;
import com.evnevik.player.module.util.StorageUtils;
import com.evnevik.player.module.widget.ProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

/**
 * Grid of every video found in the folders of HomeActivity.fileItems, with thumbnails loaded
 * in the background.
 */
public class LocalVideoActivity extends BaseAsyncHttpActivity {

	@Override
	protected void initData() {
		setContentView(R.layout.local_video_list);
		videoGrid = (GridView) findViewById(R.id.local_video_listview);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		ProgressDialog.show(this, false, getString(R.string.scanning), null);
		new Thread(new LocalVideoLoadRunnable(this)).start();
		videoGrid.setOnItemClickListener(new LocalVideoListClickListener(this));
		videoGrid.setOnItemLongClickListener(new LocalVideoLongClickListener(this));
		backLayout.setOnClickListener(new LocalVideoBackListener(this));

	}

	final void restoreOrLoadThumbnails() {
		// Returns what the activity kept for itself across a configuration change, or null on a
		// fresh start.
		Object data = getLastNonConfigurationInstance();

		// Reuse the thumbnails kept across a configuration change, otherwise load them
		if (data == null) {
			ThumbnailLoadTask thumbnailTask = new ThumbnailLoadTask();
			thumbnailTask.execute();
		} else {
			LoadedImage[] photos = (LoadedImage[]) data;
			// An empty retained array starts a new load; the loop below then adds nothing.
			if (photos.length == 0) {
				ThumbnailLoadTask thumbnailTask = new ThumbnailLoadTask();
				thumbnailTask.execute();
			}
			for (LoadedImage photo : photos) {
				addImages(photo);
			}
		}
	}

	/**
	 * Images are appended in order, so each image's position matches the video's index only if the
	 * adapter starts empty.
	 */
	private void addImages(LoadedImage... value) {
		int count = value.length;
		for (int i = 0; i < count; i++) {
			videoAdapter.addPhoto(value[i]);
			videoAdapter.notifyDataSetChanged();
		}
	}

	private Bitmap createThumbnail(String filePath, int width, int height, int kind) {
		// Grabs a frame of the given kind, then scales and crops it to width by height. The
		// recycle option frees the intermediate bitmap, and a null frame yields a null result.
		Bitmap tempBitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
		return ThumbnailUtils.extractThumbnail(tempBitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	public void collectVideos() {
		String path;
		int size = HomeActivity.fileItems.size();
		for (int i = 0; i < size; i++) {
			FileEntry item = HomeActivity.fileItems.get(i);
			// Root entries take only the video files directly inside the folder, with no exists or
			// readable check. Other entries are walked recursively by scanDirectory.
			if (item.isRootFile) {
				path = item.filePath;
				File file = new File(path);
				File[] files = file.listFiles();

				if (files != null) {
					for (File subfile : files) {
						// 获取当前目录下的视频文件，并保存到videos中
						if (StorageUtils.isVideoFile(subfile)) {
							LocalVideo video = new LocalVideo();
							video.setDisplayName(subfile.getName());
							video.setPath(subfile.getAbsolutePath());
							videos.add(video);
						}
					}
				}

			} else {
				path = item.filePath;
				File file = new File(path);
				scanDirectory(file);
			}
		}
	}

	/**
	 * Depth-first walk that appends each existing, readable video file to videos. Unreadable
	 * folders give a null listing and are skipped.
	 */
	public void scanDirectory(File file) {
		File f = file;
		String rootPath = f.getAbsolutePath();

		File rootFile = new File(rootPath);
		File[] files = rootFile.listFiles();
		if (files != null) {
			for (File subFile : files) {
				if (subFile.isDirectory()) {
					scanDirectory(subFile);
				} else if (subFile.exists() && subFile.canRead() && StorageUtils.isVideoFile(subFile)) {
					LocalVideo video = new LocalVideo();
					video.setDisplayName(subFile.getName());
					video.setPath(subFile.getAbsolutePath());
					videos.add(video);
				}
			}
		}

	}

	/**
	 * Keeps the first video for each path and removes later repeats through the iterator, e.g.
	 * paths a, b, a become a, b. Repeats occur when two fileItems entries cover the same folder or
	 * one contains the other.
	 */
	final void removeDuplicatePaths(){
		List<String> uniquePaths = new ArrayList<String>();
		for (Iterator<LocalVideo> it = videos.iterator();it.hasNext();){
			String path = it.next().getPath();
			if (uniquePaths.contains(path)){
				it.remove();
			} else{
				uniquePaths.add(path);
			}
		}
	}

	LocalVideoAdapter videoAdapter;

	GridView videoGrid;

	private LinearLayout backLayout;

	Handler handler = new LocalVideoHandler(this);

	List<LocalVideo> videos = new ArrayList<LocalVideo>();

	/**
	 * Number of thumbnails the task builds; it must not exceed videos.size(), or the task's get(i)
	 * throws.
	 */
	int thumbnailCount;

	class ThumbnailLoadTask extends AsyncTask<Object, LoadedImage, Object> {
		@Override
		public void onProgressUpdate(LoadedImage... values) {
			onImagesLoaded(values);
		}

		@Override
		protected Object doInBackground(Object... params) {
			Bitmap bitmap = null;
			for (int i = 0; i < thumbnailCount; i++) {
				// Each thumbnail is 210 by 80 pixels. A video that yields no frame gets the
				// bundled default image instead, so every video index still receives one image.
				bitmap = createThumbnail(videos.get(i).getPath(), 210, 80, MediaStore.Video.Thumbnails.MINI_KIND);
				if (bitmap != null) {
					publishProgress(new LoadedImage(bitmap));
				} else {
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_default1);
					publishProgress(new LoadedImage(bitmap));
				}
			}
			return null;
		}

		public void onImagesLoaded(LoadedImage... value) {
			LocalVideoActivity.this.addImages(value);
		}

	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Header[] headers, String response) {

	}

	@Override
	public void onRequestFailure(int requestId, int statusCode, Header[] headers, String error) {

	}


}
