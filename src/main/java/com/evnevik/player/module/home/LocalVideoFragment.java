/*
 * Lists local video files in a grid and lets the user play or delete them. Each resume starts a
 * scan thread (LocalVideoScanRunnable) that gathers folders from storage volumes, the file DAO and
 * the media store, walks them into the static videos list and drops duplicate paths. It then
 * messages LocalVideoHandler, which builds the adapter and calls loadThumbnails to add one
 * thumbnail per video. The static fields videos, adapter, editMode and selectedPaths are shared
 * with the click listeners in this package, which index videos by grid position.
 */
package com.evnevik.player.module.home;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.LocalVideoAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpFragment;
import com.evnevik.player.module.db.VideoFileDao;
import com.evnevik.player.module.file.FileEntry;
import com.evnevik.player.module.model.LoadedImage;
import com.evnevik.player.module.model.LocalVideo;
import com.evnevik.player.module.util.DeviceIdentity;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.util.StorageUtils;
import com.evnevik.player.module.widget.CommonDialog;
import com.evnevik.player.module.widget.ProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

public class LocalVideoFragment extends BaseAsyncHttpFragment {
	GridView gridView;
	/**
	 * Filled on the scan thread, then read by the handler and the click listeners; grid positions
	 * and thumbnail order follow its order.
	 */
	public static List<LocalVideo> videos = new ArrayList<LocalVideo>();
	/**
	 * Null until the first scan message is handled; each finished scan replaces it with a new
	 * adapter.
	 */
	public static LocalVideoAdapter adapter;
	/**
	 * Passed to each new adapter and reset to false when the view is destroyed.
	 */
	public static boolean editMode = false;
	/**
	 * Only appended to by collectSelectedPaths, so callers clear it before rebuilding it.
	 */
	public static List<String> selectedPaths = new ArrayList<String>();
	int videoCount;

	public VideoFileDao fileProvider;
	public ArrayList<FileEntry> fileEntries = new ArrayList<FileEntry>();
	SettingsStore settings = new SettingsStore();

	private View mView;
	private Activity mActivity;
	private Bitmap defaultThumb = null;
	/**
	 * Handler() binds to the looper of the thread that constructs the fragment, so scan results
	 * are handled there rather than on the scan thread.
	 */
	Handler handler = new LocalVideoHandler(this);
	private Thread scanThread;

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void initData() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.local_video_list, container, false);
		fileProvider = VideoFileDao.getInstance(getActivity());

		// Decoded once here and reused for every video whose frame cannot be read.
		defaultThumb = BitmapFactory.decodeResource(getActivity()
				.getResources(), R.drawable.video_default1);

		mActivity = getActivity();
		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		editMode = false;
	}

	final void collectSelectedPaths() {
		for (LocalVideo localVideo : videos) {
			if (localVideo.isIsselect()) {
				selectedPaths.add(localVideo.getPath());
			}
		}
	}

	/**
	 * Before the first scan finishes, adapter is null, so only the flag is stored and the next
	 * adapter picks it up at construction.
	 */
	public static void setEditMode(boolean edit) {
		editMode = edit;
		if (adapter != null) {
			adapter.setVisit(editMode);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume rescans from scratch, and clearing first keeps the previous scan's entries
		// out, and their selection, as the new entries come unticked. The scan runs on its own
		// thread and reports back through handler. A scan of an earlier resume that is still
		// running fills the same list and reports, so none is added.
		if (scanThread == null || !scanThread.isAlive()) {
			videos.clear();
			selectedPaths.clear();
			scanThread = new Thread(new LocalVideoScanRunnable(this));
			scanThread.start();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gridView = (GridView) mView.findViewById(R.id.local_video_listview);
		// Stays up until LocalVideoHandler cancels it after the scan message.
		ProgressDialog.show(getActivity(), false,
				getString(R.string.scanning), null);
		gridView.setOnItemClickListener(new LocalVideoItemClickListener(this));
		gridView.setOnItemLongClickListener(new VideoItemLongClickListener(
				this));
	}

	/**
	 * A non-empty stored id is kept as is. Only when the file is missing or empty is the id
	 * fetched again and, if non-empty, written back trimmed.
	 */
	public void restoreClientIdFile() {
		String clientId = DeviceIdentity.readClientIdFile();
		if (clientId == null || clientId.equals("")) {
			clientId = DeviceIdentity.getClientId(getActivity());
			if (clientId != null && !clientId.equals("")) {
				DeviceIdentity.writeClientIdFile(clientId.trim());
			}
		}
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Header[] headers, String response) {

	}

	@Override
	public void onRequestFailure(int requestId, int statusCode, Header[] headers, String response) {

	}

	public void showPlayDialog(LocalVideo localVideo) {
		// The first button rates the app and the second plays the video; both record the choice in
		// settings, after which item taps skip this dialog.
		CommonDialog dialog = new CommonDialog(getActivity(), CommonDialog.DIALOG_TIPS);
		dialog.setTips(getString(R.string.shiye_title),
				"挺一下程序猿们吧，再不挺就失业啦(>_<)", getString(R.string.like),
				getString(R.string.bofang),
				R.drawable.icon_evaluate_default, new MarketClickListener(this,
						dialog), new PlayClickListener(this, dialog,
						localVideo));
		dialog.showDialog();

	}

	final void loadThumbnails() {
		// Retained data from a previous activity instance, if any, is expected to be an array of
		// images. An absent or empty array starts a fresh load task; otherwise the retained images
		// are added without decoding any frames.
		Object data = mActivity.getLastNonConfigurationInstance();
		if (data == null) {
			new ThumbnailLoadTask().execute();
		} else {
			final LoadedImage[] photos = (LoadedImage[]) data;
			if (photos.length == 0) {
				new ThumbnailLoadTask().execute();
			}
			for (LoadedImage photo : photos) {
				addImages(photo);
			}
		}
	}

	/**
	 * Notifies the adapter after each image so thumbnails appear one by one; any exception is
	 * shown as a long toast instead of propagating.
	 */
	private void addImages(LoadedImage... value) {
		try {
			for (LoadedImage image : value) {
				adapter.addPhoto(image);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			Toast.makeText(mActivity, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * doInBackground decodes frames on a worker thread, and AsyncTask delivers each
	 * publishProgress value to onProgressUpdate on the UI thread, so the adapter is only changed
	 * there.
	 */
	class ThumbnailLoadTask extends AsyncTask<Object, LoadedImage, Object> {
		@Override
		public void onProgressUpdate(LoadedImage... value) {
			publishImages(value);

		}

		@Override
		protected Object doInBackground(Object... params) {
			// One image is published per video in list order, so image i belongs to videos entry
			// i. Unreadable videos get the shared default image to keep that pairing.
			for (int i = 0; i < videos.size(); i++) {
				Bitmap bitmap = createThumbnail(videos.get(i).getPath(), 210,
						80, MediaStore.Images.Thumbnails.MINI_KIND);
				if (bitmap != null) {
					publishProgress(new LoadedImage(bitmap));
				} else {
					if (defaultThumb != null) {
						publishProgress(new LoadedImage(defaultThumb));
					} else {
						defaultThumb = BitmapFactory
								.decodeResource(getActivity().getResources(),
										R.drawable.video_default1);
						publishProgress(new LoadedImage(defaultThumb));
					}
				}
			}
			return null;
		}

		public void publishImages(LoadedImage... value) {
			addImages(value);
		}
	}

	/**
	 * Grabs a frame of the given kind, then scales and center-crops it to w by h, 210 by 80 here;
	 * OPTIONS_RECYCLE_INPUT recycles the full-size frame. A video with no frame gives null, which
	 * the caller replaces with the default image.
	 */
	private Bitmap createThumbnail(String path, int w, int h, int kind) {
		Bitmap bitmap = null;

		bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);

		bitmap = ThumbnailUtils.extractThumbnail(bitmap, w, h,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * Runs on the scan thread. Root entries have only their direct children checked, while
	 * all other entries are walked recursively by scanDirectory. Duplicate paths are left for
	 * removeDuplicateVideos.
	 */
	public void scanFiles() {
		fileEntries = StorageUtils.listVolumesWithVideoDir(getActivity());
		// Order matters: mergeMediaStoreEntries skips media store folders whose name is already
		// listed, so folders from storage and the DAO take precedence.
		List<FileEntry> tempFiles = fileProvider.getAllFiles();
		if (tempFiles != null && tempFiles.size() > 0) {
			fileEntries.addAll(tempFiles);
		}
		mergeMediaStoreEntries();
		// Taken after the merge so the media store folders are scanned too.
		int count = fileEntries.size();

		File dir;
		for (int i = 0; i < count; i++) {

			FileEntry fileEntry = fileEntries.get(i);
			if (fileEntry.isRootFile) {
				dir = new File(fileEntry.filePath);
				// A folder that cannot be listed gives null and is skipped, as in scanDirectory.
				File[] files = dir.listFiles();
				for (File file : files != null ? files : new File[0]) {
					if (StorageUtils.isVideoFile(file)) {
						LocalVideo video = new LocalVideo();
						video.setDisplayName(file.getName());
						video.setPath(file.getAbsolutePath());
						videos.add(video);
					}
				}
			} else {

				dir = new File(fileEntry.filePath);
				scanDirectory(dir);
			}

		}
	}

	// Adds the parent folder of each media store video unless a folder of that name is already listed
	private void mergeMediaStoreEntries() {
		List<FileEntry> mediaEntries = getList();

		int mediaCount = mediaEntries.size();
		for (int i = 0; i < mediaCount; i++) {
			FileEntry entry = mediaEntries.get(i);
			// Example: a path ending /Movies/a.mp4 gives the folder name Movies. If no listed
			// entry has that name, ignoring case, the entry is renamed Movies, its path is cut at
			// the last slash, and it is appended, so later videos in that folder match it and are
			// skipped. A path without a slash splits into one part and is ignored.
			String[] allPath = entry.filePath.split("/");
			String tempName = "";
			boolean exists = false;
			if (allPath != null && allPath.length > 1) {
				tempName = allPath[allPath.length - 2];
				for (FileEntry vFolder : fileEntries) {
					if (tempName.equalsIgnoreCase(vFolder.fileName)) {
						exists = true;
						break;
					}
				}
				if (exists) {
					continue;
				} else {
					entry.fileName = tempName;
					entry.filePath = entry.filePath.substring(0,
							entry.filePath.lastIndexOf("/"));
					fileEntries.add(entry);
				}
			}
		}
	}

	public List<FileEntry> getList() {
		// Reads every row of the external video table; a null cursor yields an empty list. Each
		// entry keeps the display name, the file path from the DATA column, the row id and a media
		// store mark.
		List<FileEntry> list = new ArrayList<FileEntry>();

		Cursor c = getActivity().getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
				null);
		if (c != null) {

			while (c.moveToNext()) {
				int id = c.getInt(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
				String title = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)); // 标题
				String album = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM)); // 专辑
				String artist = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST)); // 作者
				String displayName = c
						.getString(c
								.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)); // 名称
				String fileType = c
						.getString(c
								.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)); // 类型
				String url = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)); // 路径
				long duration = c.getInt(c
						.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)); // 时长
				long size = c.getLong(c
						.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)); // 大小

				FileEntry fileEntry = new FileEntry();
				fileEntry.fileName = displayName;
				fileEntry.filePath = url;
				fileEntry.fromMediaStore = true;
				fileEntry.mediaId=id;

				list.add(fileEntry);
			}

			c.close();

		}

		return list;
	}

	/**
	 * Walks depth first, recursing into every subfolder. Folders that cannot be listed are
	 * skipped, and files are added only if they exist, are readable and pass the video check.
	 */
	public void scanDirectory(File dir) {
		dir = new File(dir.getAbsolutePath());
		if (dir.listFiles() != null) {
			for (File file : dir.listFiles()) {
				if (file.isDirectory()) {
					scanDirectory(file);
				} else if (file.exists() && file.canRead()
						&& StorageUtils.isVideoFile(file)) {
					LocalVideo video = new LocalVideo();
					video.setDisplayName(file.getName());
					video.setPath(file.getAbsolutePath());
					videos.add(video);
				}

			}
		}

	}

	/**
	 * Keeps the first entry of each path and removes later ones in place, preserving order; for
	 * example, paths a, b, a become a, b.
	 */
	final void removeDuplicateVideos() {
		List<String> finalVideos = new ArrayList<String>();
		String videoPath = "";
		Iterator<LocalVideo> iterator = videos.iterator();
		while (iterator.hasNext()) {
			videoPath = iterator.next().getPath();
			if (finalVideos.contains(videoPath)) {
				iterator.remove();
			} else {
				finalVideos.add(videoPath);
			}
		}
	}
}
