/*
 * Fragment that lists downloads the DAO returns for state 0, with a bar for the storage used on
 * the selected volume. initData builds the views, fills in the storage figures, loads the records
 * and creates an adapter, then calls registUi on it. onDestroyView and sortAndRefresh unregister
 * the adapter before dropping or replacing it. The adapter, editMode and selectedIds are static,
 * so setEditMode can switch selection marks from outside an instance. In edit mode, item taps
 * toggle flags and write the selected count into OfflineVideoUi.delSelectView. Both HTTP callbacks
 * do nothing.
 */
package com.evnevik.player.module.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.OfflineDowningAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpFragment;
import com.evnevik.player.module.db.DownVideoDao;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.ExternalSDInfo;
import com.evnevik.player.module.util.Logger;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.util.StorageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

public class OfflineDowningVideoActivity extends BaseAsyncHttpFragment implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Static, so it always refers to the adapter created most recently by any instance.
	 */
	public static OfflineDowningAdapter adapter;
	public static boolean editMode = false;
	private TextView selectDeleteView;

	public List<DownVideo> downVideos = new ArrayList<DownVideo>();
	/**
	 * Rebuilt from the items' flags on each edit-mode tap, so it mirrors the current selection.
	 */
	public static List<Integer> selectedIds = new ArrayList<Integer>();
	/** 列表ListView */
	private ListView listView;
	private boolean loaded = false;

	private SettingsStore storageHelper = new SettingsStore();
	private long freeSize = 0;
	private long totalSize = 0;
	private int position;
	private TextView spaceInfoView;

	private ProgressBar spaceProgress;
	private List<ExternalSDInfo> list;

	@Override
	protected int getLayoutId() {
		return R.layout.offline_downing_layout;
	}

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
		initViews();
		refreshStorage();
		// Only records the DAO returns for state 0 are listed.
		downVideos = DownVideoDao.getInstance(getActivity()).queryByState(0);
        Logger.error("size===="+downVideos.size());
		adapter = new OfflineDowningAdapter(getActivity(), downVideos,editMode);
		listView.setAdapter(adapter);
		// Each registUi is paired with an unregistUi in onDestroyView or sortAndRefresh.
		adapter.registUi();
	}

	private void refreshStorage() {
		list = StorageUtils.getStorageVolumes(getActivity());
		// The saved setting is an index into the volume list; with no volumes, the method returns
		// before touching the views.
		int address = storageHelper.getSaveLocalAddress();
		if (list.size() == 0) {
			return;
		}
		// A saved index past the list (its card removed) falls back to the primary volume.
		if (address >= list.size()) {
			address = 0;
		}
		storageHelper.setSdcardPath(list.get(address).getPath());
		// These add onto the previous totals instead of replacing them.
		freeSize += list.get(address).getFreeSize();
		totalSize += list.get(address).getTotalSize();
		spaceInfoView.setText("总空间" + StorageUtils.filesize(totalSize) + "/"
				+ "剩余" + StorageUtils.filesize(freeSize));
		// Free space as a whole percent, truncated: 30 free of 120 total gives 25, so the bar
		// shows 75 used.
		int progress = (int) (freeSize * 100 / totalSize);
		spaceProgress.setProgress(100 - progress);
	}

	private void initViews() {

		selectDeleteView = (TextView) findViewById(R.id.del_select_view);

		/** 列表ListView */
		listView = (ListView) findViewById(R.id.download_gridview);

		spaceProgress = (ProgressBar) findViewById(R.id.progressbar);

		spaceInfoView = (TextView) findViewById(R.id.space_info);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(new OfflineVideoLongClickListener(OfflineDowningVideoActivity.this));
	}

	public void setVideos(List<DownVideo> downVideos , boolean isEdit) {
		this.downVideos = downVideos;
		// Although written through this, the field is static, so the change reaches every instance
		// and the next adapter built.
		this.editMode = isEdit;
		adapter.setIsvisit(editMode);
		adapter.setDownVideos(downVideos);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adapter != null) {
			adapter.unregistUi();
		}
	}

	/**
	 * Appends only; onItemClick clears selectedIds before calling it.
	 */
	private void collectSelected(){
		for (DownVideo v : downVideos) {
			if (v.isIsselect()) {
				selectedIds.add(v.getId());
			}
		}
	}
	
	/**
	 * 排下顺序 刷新一次列表 与之对应
	 */
	public void sortAndRefresh() {
		// DownVideo itself serves as the comparator; the old adapter is unregistered before being
		// replaced, so only the new one stays registered.
		Collections.sort(downVideos, new DownVideo());
		adapter.unregistUi();
		adapter = new OfflineDowningAdapter(getActivity(), downVideos,editMode);
		listView.setAdapter(adapter);
		adapter.registUi();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		editMode = false;
	}

	@Override
	public void onResume() {
		super.onResume();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final DownVideo video = downVideos.get(position);
		if (editMode) {
			for (int i = 0; i < downVideos.size(); i++) {
				DownVideo v = downVideos.get(i);
				// Every entry with the same id flips together, keeping duplicates in step.
				if (video.getId() == v.getId()) {
					v.setIsselect(!v.isIsselect());
					downVideos.set(i, v);
				}
			}
			adapter.setDownVideos(downVideos);
			adapter.notifyDataSetChanged();
			selectedIds.clear();
			collectSelected();
			if(selectedIds.size() > 0){
				// The count goes to a static label owned by OfflineVideoUi, not to this fragment's
				// own view.
				OfflineVideoUi.delSelectView.setText("删除("+selectedIds.size()+")");
			}else{
				OfflineVideoUi.delSelectView.setText("删除");
			}
		}
	}
	
	
	/**
	 * Works on the static adapter, so it must not be called before some instance's initData has
	 * created one.
	 */
	public static void setEditMode(boolean isEdit){
		editMode = isEdit;
		adapter.setIsvisit(editMode);
		adapter.notifyDataSetChanged();
	}

}
