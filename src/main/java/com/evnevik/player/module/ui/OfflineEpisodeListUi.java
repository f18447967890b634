/*
 * Lists the downloaded episodes of one video, for rows the DAO returns with state 3 and the vid
 * passed in the intent. It shows storage figures and a "more" button that opens EpisodeListUi.
 * initData reads the intent extras, then initView loads the rows, sorts them and binds a fresh
 * adapter. updateSpaceInfo then fills in the storage bar for the saved volume. An edit mode, kept
 * in a static flag, lets items be selected, and deleting goes through
 * DownVideoDao.deleteByIdsAndFiles with the collected ids. After a successful delete the rows are
 * reloaded and a new adapter is built. Cancelling clears every item's flag before the adapter is
 * rebuilt.
 */
package com.evnevik.player.module.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.OfflineEpilsodeAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpActivity;
import com.evnevik.player.module.db.DownVideoDao;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.ExternalSDInfo;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.util.StorageUtils;
import com.evnevik.player.module.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

public class OfflineEpisodeListUi extends BaseAsyncHttpActivity implements
		View.OnClickListener {
	private ListView episodeListView;
	private LinearLayout backLayout;
	TextView selectDeleteView;
	private LinearLayout menuLayout, cancelLayout, deleteLayout;
	OfflineEpilsodeAdapter adapter;
	private ImageView deleteImage;
	/**
	 * Static, so every instance shares it; onDestroy resets it, and refreshAdapter passes its
	 * current value to each new adapter.
	 */
	public static boolean editMode = false;
	private String vid;
    private ProgressBar spaceProgress;
    private TextView spaceInfoView;
	private String videoName;
	private String sid;
	private String webType;
	/**
	 * Replaced on every reload; selectedIds is cleared after a successful delete and on cancel.
	 */
	List<DownVideo> downVideos = new ArrayList<DownVideo>();
	List<Integer> selectedIds = new ArrayList<Integer>();
	private TextView headerView;
	private long totalSize;
	private long freeSize;
	private List<ExternalSDInfo> list;
	private SettingsStore storageHelper = new SettingsStore();

	@Override
	public void onRequestSuccess(int requestCode, int statusCode,
			Header[] headers, String data) {

	}

	@Override
	public void onRequestFailure(int requestCode, int statusCode,
			Header[] headers, String content) {

	}

	@Override
	protected void initData() {
		setContentView(R.layout.offline_episode_ui);
		// vid filters the database rows; sid and webType are used only when the "more" button
		// finds no rows.
		vid = getIntent().getStringExtra("vid");
		videoName = getIntent().getStringExtra("videoName");
		sid = getIntent().getStringExtra("sid");
		webType = getIntent().getStringExtra("webType");
		((TextView)findViewById(R.id.local_video_text)).setText(videoName);
		// Must run after the extras are read, because loadDownVideos filters by vid.
		initView();
		updateSpaceInfo();
		findViewById(R.id.offline_more_ll).setOnClickListener(this);
	}

	private void initView() {
		menuLayout = (LinearLayout) findViewById(R.id.menu_ll);
		selectDeleteView = (TextView) findViewById(R.id.del_select_view);
		cancelLayout = (LinearLayout) findViewById(R.id.cansel_id);
		spaceInfoView = (TextView) findViewById(R.id.space_info);
		spaceProgress = (ProgressBar) findViewById(R.id.progressbar);
		deleteLayout = (LinearLayout) findViewById(R.id.delete_id);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		deleteImage = (ImageView) findViewById(R.id.delete_image);
		deleteLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		deleteImage.setOnClickListener(this);
		episodeListView = (ListView) findViewById(R.id.offline_episode_listview);
		loadDownVideos();
		refreshAdapter();
		episodeListView
				.setOnItemClickListener(new OfflineEpisodeItemClickListener(
						OfflineEpisodeListUi.this));
	}

	public void loadDownVideos() {
		downVideos = DownVideoDao.getInstance(OfflineEpisodeListUi.this)
				.queryByStateAndVid(3, vid);
		// An empty result hides the delete icon; nothing here shows it again for a non-empty one.
		if (downVideos.size() == 0) {
			deleteImage.setVisibility(View.GONE);
		}
	}

	public void refreshAdapter() {
		// Rows are sorted with the DownVideo comparator before each new adapter, so the order
		// stays the same after a delete or cancel.
		Collections.sort(downVideos, new DownVideo());
		adapter = new OfflineEpilsodeAdapter(OfflineEpisodeListUi.this,
				downVideos, editMode);
		episodeListView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		editMode = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.delete_image:
            // The first tap only sets the flag and shows the menu; the adapter learns of it
            // through setvisit at the end of this case.
            if (!editMode) {
                deleteImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.titlebar_delete_press));
                menuLayout.setVisibility(View.VISIBLE);
                editMode = true;
            } else {
                collectSelected();
                if (selectedIds.size() > 0) {
                    // A return value of 1 shows an error toast and leaves the case early, skipping
                    // the setvisit below.
                    if (DownVideoDao.getInstance(OfflineEpisodeListUi.this)
                            .deleteByIdsAndFiles(selectedIds) == 1) {
                        ToastUtils.showStatusRes(R.string.del_collect_error,
                                ToastUtils.ToastType.ERROR);
                        return;
                    }
                    // The flag is reset before refreshAdapter, so the rebuilt adapter hides the
                    // selection marks.
                    editMode = false;
                    loadDownVideos();
                    refreshAdapter();
                    deleteImage.setImageDrawable(getResources().getDrawable(
                            R.drawable.titlebar_delete));
                    selectedIds.clear();
                    menuLayout.setVisibility(View.GONE);
                    selectDeleteView.setText("删除");
                } else {
                    ToastUtils.showStatusRes(R.string.select_del_video,
                            ToastUtils.ToastType.OK);
                }
            }
			// Applies to whichever adapter is current, which is the freshly built one after a
			// delete.
			adapter.setvisit(editMode);
			adapter.notifyDataSetChanged();
			break;
		case R.id.cansel_id:
			deleteImage.setImageDrawable(getResources().getDrawable(
					R.drawable.titlebar_delete));
			selectDeleteView.setText("删除");
			// Flags are cleared before the rebuild so that no item stays marked.
			for (int i = 0; i < downVideos.size(); i++) {
				DownVideo d = downVideos.get(i);
				d.setIsselect(false);
				downVideos.set(i, d);
			}
			selectedIds.clear();
			editMode = false;
			refreshAdapter();

			menuLayout.setVisibility(View.GONE);
			break;
		// Same flow as a second tap on the icon, without the trailing setvisit; refreshAdapter
		// already passes editMode as false.
		case R.id.delete_id:
			collectSelected();
			if (selectedIds.size() > 0) {
				if (DownVideoDao.getInstance(OfflineEpisodeListUi.this)
						.deleteByIdsAndFiles(selectedIds) == 1) {
					ToastUtils.showStatusRes(R.string.del_collect_error,
							ToastUtils.ToastType.ERROR);
					return;
				}
				editMode = false;
				loadDownVideos();
				refreshAdapter();
				deleteImage.setImageDrawable(getResources().getDrawable(
						R.drawable.titlebar_delete));
				selectedIds.clear();
				menuLayout.setVisibility(View.GONE);
				selectDeleteView.setText("删除");
			} else {
				ToastUtils.showStatusRes(R.string.select_del_video,
						ToastUtils.ToastType.OK);
			}
			break;

		case R.id.back_layout:
			finish();
			break;
		case R.id.offline_more_ll:
			// With no episode left, the ids this screen was opened with are used.
			if (downVideos.isEmpty()) {
				EpisodeListUi.start(this, vid, sid, webType, new ArrayList<VideoSource>(), videoName);
				break;
			}
			// The last row of the sorted list supplies the ids: with three episodes, index 2
			// provides vid, sid and webType.
			EpisodeListUi.start(this, downVideos.get(downVideos.size() - 1).getVid(),
					downVideos.get(downVideos.size() - 1).getSid(), downVideos.get(downVideos.size() - 1).getWebType(), 
					new ArrayList<VideoSource>(),videoName);
			break;
		default:
			break;
		}
	}

	/**
	 * Appends only; selectedIds is emptied only after a successful delete or on cancel.
	 */
	final void collectSelected() {
		for (DownVideo v : downVideos) {
			if (v.isIsselect()) {
				selectedIds.add(v.getId());
			}
		}
	}
	
	 private void updateSpaceInfo() {
	        list = StorageUtils.getStorageVolumes(this);
	        int address = storageHelper.getSaveLocalAddress();
	        // A saved index past the list (its card removed) falls back to the primary volume.
	        if (address >= list.size()) {
	            address = 0;
	        }
	        storageHelper.setSdcardPath(list.get(address).getPath());
	        // These add onto any previous totals instead of replacing them.
	        freeSize += list.get(address).getFreeSize();
	        totalSize += list.get(address).getTotalSize();
	        spaceInfoView.setText("总空间" + StorageUtils.filesize(totalSize)
	                + "/" + "剩余" + StorageUtils.filesize(freeSize));
	        // Free space as a truncated percent: 40 free of 160 total gives 25, so the bar shows
	        // 75 used.
	        int progress = (int) (freeSize * 100 / totalSize);
	        spaceProgress.setProgress(100 - progress);
	    }

}
