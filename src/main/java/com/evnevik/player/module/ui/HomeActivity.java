/*
 * Home screen that lists video folders and offers six shortcut buttons to other screens. initData
 * builds the views, registers a download receiver and a connectivity receiver, and starts a
 * background load of the static fileItems list from storage volumes and the database. A folder's
 * count comes from one of two sources: its direct children for root entries, or a recursive walk
 * that adds into the fileCount field. Folders with no videos are dropped, and media-store videos
 * can be merged in as extra folders keyed by parent-folder name. A download broadcast stores a
 * folder path and messages the handler, and incrementVideoCount uses that stored path to bump the
 * matching folder's count.
 */
package com.evnevik.player.module.ui;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.FileAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpActivity;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.db.VideoFileDao;
import com.evnevik.player.module.file.FileEntry;
import com.evnevik.player.module.home.VideoFolderFragment;
import com.evnevik.player.module.receiver.NetworkStateReceiver;
import com.evnevik.player.module.setting.Setting;
import com.evnevik.player.module.util.Logger;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.util.StorageUtils;
import com.evnevik.player.module.website.WebSite;
import com.evnevik.player.module.widget.CommonDialog;
import com.evnevik.player.module.widget.MyListView;
import com.evnevik.player.module.widget.QRcodeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HomeActivity extends BaseAsyncHttpActivity implements View.OnClickListener {

	@Override
	protected void initData() {
		// The layout must be set before initView looks up its views, and fileStore must be ready
		// before the background load reads from the database.
		setContentView(R.layout.activity_home);
		fileStore = VideoFileDao.getInstance(this);
		initView();

		// 注册下载广播
		registerDownloadReceiver();
		// 注册无线网络和3G等广播
		registerNetworkReceiver();

		// The scan runs on its own thread, so the list listeners below may be attached before
		// fileItems is filled.
		startScan();

		fileListView.setOnItemLongClickListener(new HomeItemLongClickListener(this));

		fileListView.setOnItemClickListener(new HomeFileItemClickListener(this));
	}

	public void showDeleteDialog(int position) {
		// Both buttons' listeners get the dialog, so either one can dismiss it; the delete
		// listener also gets the position of the row to remove.
		final CommonDialog dialog = new CommonDialog(this, CommonDialog.DIALOG_TIPS);
		Resources res = getResources();
		dialog.setTips(res.getString(R.string.delete_title_text),
				res.getString(R.string.delete_tips_text), res.getString(R.string.delete_text),
				res.getString(R.string.my_collect_cancel), R.drawable.icon_delete_disabled,
				new DeleteItemListener(this, position, dialog), new CancelDialogListener(this, dialog));
		dialog.show();
	}

	/**
	 * Sums videoCount over every entry, e.g. counts 3, 0 and 5 give 8. An entry whose count has
	 * not been filled in yet still holds a negative value and lowers the sum.
	 */
	public int getTotalCount() {
		int count = 0;
		for (FileEntry item : fileItems) {
			count += item.videoCount;
		}
		return count;
	}

	/**
	 * Empty folders are kept if they are marked saved or are shallow-scan entries.
	 */
	public void removeEmptyFolders() {
		// The loop bound is re-read on every pass because entries are removed in place.
		for (int i = 0; i < fileItems.size(); i++) {
			if (!fileItems.get(i).saved && fileItems.get(i).videoCount == 0) {
				if (!fileItems.get(i).isRootFile) {
					fileItems.remove(i);
					// Stepping back re-checks index i, which now holds the entry that shifted down
					// after the removal.
					i--;
				}
			}
		}
	}

	/**
	 * Recounts each entry and removes any entry that ends up with zero, whether or not it is
	 * saved.
	 */
	public void updateFileCounts() {
		FileEntry fileEntry;
		for (int i = 0; i < fileItems.size(); i++) {
			fileEntry = fileItems.get(i);
			File file;
			// Root entries count only the files directly inside the folder; other entries are
			// counted recursively.
			if (fileEntry.isRootFile) {
				file = new File(fileEntry.filePath);
				File[] files = file.listFiles();
				int videoCount = 0;
				// listFiles returns null for an unreadable or missing folder, which leaves the
				// count at zero and so removes the entry.
				if (files != null) {
					for (File file2 : files) {
						if (StorageUtils.isVideoFile(file2)) {
							videoCount++;
						}
					}
				}

				if (videoCount > 0) {
					fileEntry.videoCount = videoCount;
				} else {
					fileItems.remove(i);
					// Setting i to -1 restarts the scan at index 0 after the loop's i++. Entries
					// before the removed one are recounted, which costs time but changes no
					// result.
					i = -1;
				}

			} else {
				file = new File(fileEntry.filePath);
				// countVideoFiles adds into the fileCount field, so the field must be zeroed
				// before each top-level call or the previous folder's total carries over.
				fileCount = 0;
				fileCount = countVideoFiles(file);
				if (fileCount > 0) {
					fileEntry.videoCount = fileCount;
				} else {
					fileItems.remove(i);
					i = -1;
				}

			}
		}

	}

	/**
	 * Adds the folders of the media store's videos that are not listed yet.
	 */
	final void mergeMediaItems() {
		// Each media item is turned into a folder entry by its parent-folder name. For
		// "/sdcard/Movies/a.mp4" the split gives "", "sdcard", "Movies", "a.mp4", and the
		// second-to-last part, "Movies", is the name.
		FileEntry item, existedItem;
		List<FileEntry> mediums = getList();
		String[] paths;
		String commonPath = "";
		boolean isExisted;
		int count = mediums.size();
		for (int i = 0; i < count; i++) {
			item = mediums.get(i);
			paths = item.filePath.split("/");
			isExisted = false;
			// A path with no slash splits into one part and is skipped.
			if (paths != null && paths.length > 1) {
				// fileItems.size() is re-read each time, so folders added earlier in this loop are
				// matched too. A second video from the same folder therefore adds nothing.
				for (int j = 0; j < fileItems.size(); j++) {
					existedItem = fileItems.get(j);
					String path = paths[paths.length - 2];
					// Matching is by folder name only and ignores case, so two folders with the
					// same name on different paths count as one.
					if (path.equalsIgnoreCase(existedItem.fileName)) {
						isExisted = true;
						break;
					}
				}
				if (!isExisted) {
					commonPath = paths[paths.length - 2];
					item.fileName = commonPath;
					// The entry is reused as a folder: its path is cut back to the parent
					// directory, e.g. "/sdcard/Movies".
					item.filePath = item.filePath.substring(0, item.filePath.lastIndexOf("/"));
					fileItems.add(item);
				}

			}
		}
	}

	/**
	 * Fills in only the entries whose videoCount is negative, using the same shallow or recursive
	 * rule as updateFileCounts. It never removes entries, so caching the size is sound.
	 */
	public void fillMissingCounts() {
		FileEntry fileEntry;
		int count = fileItems.size();
		for (int i = 0; i < count; i++) {
			fileEntry = fileItems.get(i);
			if (fileEntry.videoCount < 0) {
				if (fileEntry.isRootFile) {
					File file = new File(fileEntry.filePath);
					File[] files = file.listFiles();
					int videoCount = 0;
					if (files != null) {
						for (int j = 0; j < files.length; j++) {
							if (StorageUtils.isVideoFile(files[j])) {
								videoCount++;
							}
						}
					}
					fileEntry.videoCount = videoCount;
				} else {
					File file = new File(fileEntry.filePath);
					// The shared accumulator must be zeroed before countVideoFiles, as in
					// updateFileCounts.
					fileCount = 0;
					fileEntry.videoCount = countVideoFiles(file);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are registered in initData and are unregistered here so the activity does
		// not leak them.
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}

		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
	}

	private void initView() {
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		scrollView.smoothScrollTo(0, 0);
		videoButton = (TextView) findViewById(R.id.main_video);
		downloadButton = (TextView) findViewById(R.id.main_download);
		playHistoryButton = (TextView) findViewById(R.id.main_play_history);
		settingButton = (TextView) findViewById(R.id.main_seting);
		internetButton = (TextView) findViewById(R.id.main_internet);
		zeroButton = (TextView) findViewById(R.id.main_zero);
		guideLayout = (LinearLayout) findViewById(R.id.guide);

		videoButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		playHistoryButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		internetButton.setOnClickListener(this);
		zeroButton.setOnClickListener(this);
		findViewById(R.id.main_video_layout).setOnClickListener(this);
		findViewById(R.id.main_download_layout).setOnClickListener(this);
		findViewById(R.id.main_play_history_layout).setOnClickListener(this);
		findViewById(R.id.main_seting_layout).setOnClickListener(this);
		findViewById(R.id.main_internet_layout).setOnClickListener(this);
		findViewById(R.id.main_zero_layout).setOnClickListener(this);

		// Each button is a square whose side is the screen width, less four public_margin14dp
		// margins, split into thirds. For a 1080 px screen and a 42 px margin, that is (1080 -
		// 168) / 3 = 304 px. One params object is shared by all six buttons.
		int screenWidth = BobaVideoApplication.getInstance().screenWidth
				- (int) getResources().getDimension(R.dimen.public_margin14dp) * 4;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
		videoButton.setLayoutParams(params);
		downloadButton.setLayoutParams(params);
		playHistoryButton.setLayoutParams(params);
		settingButton.setLayoutParams(params);
		internetButton.setLayoutParams(params);
		zeroButton.setLayoutParams(params);

		findViewById(R.id.qr_code_layout).setOnClickListener(this);
		findViewById(R.id.add_folder_layout).setOnClickListener(this);
		fileListView = (MyListView) findViewById(R.id.file_listView);

		showGuide();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The button and its enclosing layout share this listener, so either one leads to the same
		// case.
		case R.id.main_video:
			startActivity(new Intent(HomeActivity.this, LocalVideoActivity.class));
			break;
		case R.id.main_download:
			startActivity(new Intent(HomeActivity.this, OfflineVideoUi.class));
			break;
		case R.id.main_play_history:
			startActivity(new Intent(HomeActivity.this, PlayVideoHistroyActivity.class));
			break;
		case R.id.main_internet:
			startActivity(new Intent(HomeActivity.this, WebSite.class));
			break;

		// First tries to open the action in the package named by ANYSHARE_PACKAGE. If no activity
		// there handles it, the same intent is retargeted at this app's own package.
		case R.id.main_zero:
			Intent intent = new Intent();
			intent.setAction("com.lenovo.anyshare.action.MAIN");
			try {
				intent.setPackage(ANYSHARE_PACKAGE);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				intent.setPackage(getPackageName());
				startActivity(intent);
			}
			break;
		case R.id.main_seting:

			startActivity(new Intent(HomeActivity.this, Setting.class));
			break;
		case R.id.add_folder_layout:
			// Request code 1 is the value onActivityResult checks before taking in the chosen
			// folders.
			startActivityForResult(new Intent(HomeActivity.this, AddFileActivity.class), 1);
			break;
		case R.id.qr_code_layout:
			QRcodeDialog qrDialog = new QRcodeDialog(this);
			qrDialog.showDialog();
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the AddFileActivity request; saving runs on a new thread, off the UI
		// thread. The picker hands its folders over in VideoFolderFragment.fileList.
		if (resultCode == 1 && requestCode == 1) {
			fileItems.addAll(VideoFolderFragment.fileList);
			// Clearing the static handoff list stops a later result from adding the same folders a
			// second time.
			VideoFolderFragment.fileList.clear();
			new Thread(new HomeSaveRunnable(this)).start();
		}
	}

	/**
	 * Queries every external video in the media store and makes one FileEntry per row. fileName is
	 * the display name, filePath is the full file path, and the media id is kept. If the query
	 * returns no cursor, the result is an empty list.
	 */
	public List<FileEntry> getList() {
		List<FileEntry> media = new ArrayList<FileEntry>();
		Cursor cursor = null;
		ContentResolver cr = getContentResolver();
		cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
				String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
				String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
				String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
				String name = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
				String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION));
				long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
				Logger.errorWithTag("name", name + "---");
				Logger.errorWithTag("path", path + "---");
				Logger.errorWithTag("title+++++", title + "---");
				FileEntry mediaItem = new FileEntry();
				mediaItem.fileName = name;
				mediaItem.filePath = path;
				mediaItem.fromMediaStore = true;
				mediaItem.mediaId = id;
				media.add(mediaItem);

			}
			// The cursor is closed only after every row has been read; any exception thrown while
			// reading skips this close.
			cursor.close();
		}
		return media;
	}

	/**
	 * Walks the folder tree depth-first and adds each readable video file to the fileCount field.
	 * The recursive call's return value can be ignored because the increments go straight into
	 * that field. The value returned is the field's running total, so callers must zero it first.
	 */
	public int countVideoFiles(File file) {
		File f = file;
		String rootPath = f.getAbsolutePath();

		File rootFile = new File(rootPath);
		File[] files = rootFile.listFiles();
		if (files != null) {
			for (File subFile : files) {
				if (subFile.isDirectory()) {
					countVideoFiles(subFile);
				} else if (subFile.exists() && subFile.canRead() && StorageUtils.isVideoFile(subFile)) {
					fileCount++;
				}
			}
		}

		return fileCount;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key opens an exit dialog: one button goes to the market listener and the other
		// exits the app. The method returns false for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonDialog commonDialog = new CommonDialog(this, CommonDialog.DIALOG_TIPS);
			commonDialog.setTips(getString(R.string.exit_title), getString(R.string.exit_tips),
					getString(R.string.like), getString(R.string.exit), R.drawable.icon_evaluate_default,
					new MarketExitListener(this, commonDialog), new ExitAppListener(this, commonDialog));
			commonDialog.showDialog();
		}
		return handled;
	}

	public void showGuide() {
		// The first-run flag is cleared as soon as the guide is shown, so later launches hide it.
		// The click listener is attached in both cases.
		if (new SettingsStore().isFirstPlay()) {
			guideLayout.setVisibility(View.VISIBLE);
			new SettingsStore().setFirstPlay(false);
		} else {
			guideLayout.setVisibility(View.GONE);
		}
		guideLayout.setOnClickListener(new HomeBannerHideClickListener(this));

	}

	private void startScan() {
		new Thread(new HomeLoadRunnable(this)).start();
	}

	/**
	 * <br>
	 * 获取视频文件
	 */
	final void loadFileList() {
		// Replaces the shared static list outright. Counts are refreshed and empty folders dropped
		// before the database entries are appended, so database entries keep whatever counts they
		// were loaded with.
		fileItems = StorageUtils.listVolumesWithVideoDir(this);
		updateFileCounts();

		List<FileEntry> fileListFromDB = fileStore.getAllFiles();
		if (fileListFromDB != null && fileListFromDB.size() > 0) {
			fileItems.addAll(fileListFromDB);
		}
	}

	private void registerNetworkReceiver() {
		networkReceiver = new NetworkStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Filter priority affects only the order in which receivers get ordered broadcasts.
		filter.setPriority(1000);
		registerReceiver(networkReceiver, filter);
	}

	private void registerDownloadReceiver() {
		downloadReceiver = new DownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(downloadAction);
		registerReceiver(downloadReceiver, filter);
	}

	/**
	 * Adds one video to the count of the folder whose path the download receiver got.
	 */
	public void incrementVideoCount() {
		// An empty or null path is ignored. Otherwise only the first folder whose path matches,
		// ignoring case, gains one, and the adapter is refreshed.
		if (path != null && !path.equals("")) {
			for (FileEntry fileEntry : fileItems) {
				if (path.equalsIgnoreCase(fileEntry.filePath)) {
					fileEntry.videoCount++;
					fileAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	private TextView internetButton;

	LinearLayout guideLayout;

	/**
	 * Static, so it outlives this activity and is read directly by LocalVideoActivity. It is
	 * filled on a background thread and also changed on the UI thread.
	 */
	public static ArrayList<FileEntry> fileItems = new ArrayList<FileEntry>();

	MyListView fileListView;

	FileAdapter fileAdapter;

	private TextView downloadButton;

	private TextView playHistoryButton;

	private TextView settingButton;

	private TextView videoButton;

	private TextView zeroButton;

	/**
	 * Public so that senders can broadcast this exact action to reach DownloadReceiver.
	 */
	public static String downloadAction = "com.evnevik.player.download.receiver";

	private ScrollView scrollView;

	private NetworkStateReceiver networkReceiver;

	private DownloadReceiver downloadReceiver;

	/**
	 * Accumulator shared by countVideoFiles and its recursive calls.
	 */
	private int fileCount = 0;

	VideoFileDao fileStore;

	/**
	 * The last folder path delivered by DownloadReceiver, read by incrementVideoCount.
	 */
	private String path = "";

	private static final String ANYSHARE_PACKAGE = "com.lenovo.anyshare";

	Handler handler = new HomeMessageHandler(this);

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Header[] headers, String response) {

	}

	@Override
	public void onRequestFailure(int requestId, int statusCode, Header[] headers, String error) {

	}

	public interface KeyHandler {
		boolean handleKey();
	}

	public class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The path is stored in a field rather than sent in the message, so a second broadcast
			// arriving before the message is handled overwrites it.
			path = intent.getStringExtra("path");
			Logger.error("path===" + path + "--");
			handler.sendEmptyMessage(4098);
		}
	}
}
