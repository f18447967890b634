/*
 * Shows the play history from PlayHistoryDao, sorted with a PlayVideoHistroy instance as
 * comparator, and lets the user play an entry or tick and delete entries. onResume reloads the
 * history whenever the screen shows and switches between the list and an empty tip. refreshList
 * rebuilds the adapter so it picks up the current isEditMode. The delete image and the menu's
 * delete button share one path: collectSelectedVids gathers the ticked vids, deleteHistories
 * removes them, and the list is reloaded from the DAO.
 */
package com.evnevik.player.module.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.PlayVideoHistoryAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpActivity;
import com.evnevik.player.module.db.DownVideoDao;
import com.evnevik.player.module.db.PlayHistoryDao;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.PlayVideoHistroy;
import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.util.PlayerUtils;
import com.evnevik.player.module.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

public class PlayVideoHistroyActivity extends BaseAsyncHttpActivity implements OnClickListener {
	private ListView listView;
	PlayVideoHistoryAdapter adapter;
	private LinearLayout backLayout;
	private TextView emptyTipView;
	private LinearLayout menuLayout;
	private LinearLayout cancelLayout;
	private LinearLayout deleteLayout;
	private ImageView deleteImage;
	/**
	 * Replaced, not updated in place, on each reload from the DAO. The ticks live on its items
	 * through isSelect.
	 */
	List<PlayVideoHistroy> playVideoHistroys = new ArrayList<PlayVideoHistroy>();
	/**
	 * Static. It is passed to every new adapter and reset in onDestroy, so a later instance starts
	 * outside edit mode.
	 */
	public static boolean isEditMode = false;
	/**
	 * Scratch list, refilled on each delete attempt and cleared after a successful delete.
	 */
	List<String> selectedVids = new ArrayList<String>();
	TextView delSelectView;
	private VideoDetail currentVideo;
	
	/**
	 * Reloads on every resume rather than once in initData, so the list matches the DAO each time
	 * the screen comes back. A non-empty list also reapplies the current edit mode through
	 * refreshList.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		playVideoHistroys = PlayHistoryDao.getInstance(this).getAllHistory();
		if (playVideoHistroys.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyTipView.setVisibility(View.GONE);
			refreshList();
			deleteImage.setVisibility(View.VISIBLE);
		}else {
			listView.setVisibility(View.GONE);
			emptyTipView.setVisibility(View.VISIBLE);
			deleteImage.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		setContentView(R.layout.play_video_history_layout);
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isEditMode = false;
	}

	private void initView() {
		cancelLayout = (LinearLayout) findViewById(R.id.cansel_id);
		deleteLayout = (LinearLayout) findViewById(R.id.delete_id);
		cancelLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		deleteImage = (ImageView) findViewById(R.id.delete_image);
		delSelectView = (TextView) findViewById(R.id.del_select_view);
		menuLayout = (LinearLayout) findViewById(R.id.menu_ll);
		listView = (ListView) findViewById(R.id.play_video_listview);
		
		// A long press asks to delete its row; a tap plays, or toggles the row in edit mode.
		listView.setOnItemLongClickListener(new PlayHistoryLongClickListener(this));
		listView.setOnItemClickListener(new PlayHistoryItemClickListener(this));
		deleteImage.setOnClickListener(this);
		emptyTipView = (TextView) findViewById(R.id.normal_tip_view);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Sorts in place, then builds a new adapter. A change to isEditMode only shows in the rows
	 * after this call.
	 */
	public void refreshList() {
		Collections.sort(playVideoHistroys,new PlayVideoHistroy());
		adapter = new PlayVideoHistoryAdapter(PlayVideoHistroyActivity.this, playVideoHistroys, isEditMode);
		listView.setAdapter(adapter);
	}

	public void playHistory(PlayVideoHistroy history){
		// Builds the VideoDetail that VideoViewBuffer is started with, whether the local file or
		// the streaming URL is played.
		currentVideo = PlayerUtils.historyDetail(history);
		Source source = currentVideo.getCurrentSource();
		if (currentVideo != null) {
			// The vid must be numeric, or Integer.valueOf throws NumberFormatException. A state-0
			// download record with this vid and episode switches playback to its local file.
			// Otherwise the source's papiurl is played.
			DownVideo down = DownVideoDao.getInstance(this).findByStateAndVid(
					0,Integer.valueOf(currentVideo.getVid()));
			// The local file is used only when the download's pname equals the current source's
			// pname. A record with the same vid but another pname falls back to papiurl.
			if (down != null && TextUtils.equals(source.getPname(), down.getPname())) {
				VideoViewBuffer.startPlayer(this,down.getLocalSaveFilePath(), currentVideo, false);
			} else {
				VideoViewBuffer.startPlayer(this,source.getPapiurl(), currentVideo, false);
			}
		}
	}

	@Override
	public void onRequestSuccess(int requestCode, int statusCode, Header[] headers, String response) {
		
	}

	@Override
	public void onRequestFailure(int requestCode, int statusCode, Header[] headers, String errorResponse) {

	}

	/**
	 * Appends to selectedVids without clearing it first, so callers clear it before.
	 */
	final void collectSelectedVids() {
		for (PlayVideoHistroy history : playVideoHistroys) {
			if (history.isSelect()) {
				selectedVids.add(history.getVid());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_image:
			// The first press enters edit mode and rebuilds the adapter so the rows become
			// selectable; later presses delete the ticked rows.
			if (!isEditMode) {
				deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete_press));
				menuLayout.setVisibility(View.VISIBLE);
				isEditMode = true;
				refreshList();
			}else{
				selectedVids.clear();
				collectSelectedVids();
				if(selectedVids.size() > 0){
					// A return of 1 counts as failure, and edit mode, the menu and the ticks are
					// left as they are.
					if (PlayHistoryDao.getInstance(PlayVideoHistroyActivity.this).deleteHistories(selectedVids)==1) {
						ToastUtils.showStatusRes(R.string.del_collect_error, ToastUtils.ToastType.ERROR);
					}else{
						selectedVids.clear();
						deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
						isEditMode = false;
						delSelectView.setText("删除");
						menuLayout.setVisibility(View.GONE);
						// Reloads from the DAO rather than removing rows in memory. An empty
						// result hides the list and the delete button and shows the tip.
						playVideoHistroys = PlayHistoryDao.getInstance(this).getAllHistory();
						if (playVideoHistroys.size() > 0) {
							deleteImage.setVisibility(View.VISIBLE);
							listView.setVisibility(View.VISIBLE);
							refreshList();
						}else {
							deleteImage.setVisibility(View.GONE);
							listView.setVisibility(View.GONE);
							emptyTipView.setVisibility(View.VISIBLE);
						}
					}
				}else{
					// With nothing ticked, only a message is shown and edit mode stays on.
					ToastUtils.showStatusRes(R.string.select_del_video, ToastUtils.ToastType.OK);
				}
			}
			break;
		// Rebuilding the adapter with isEditMode false takes the rows out of selection mode; the
		// ticks are dropped.
		case R.id.cansel_id:
			deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
			for (PlayVideoHistroy history : playVideoHistroys) {
				history.setSelect(false);
			}
			delSelectView.setText("删除");
			isEditMode = false;
			refreshList();
			menuLayout.setVisibility(View.GONE);
			break;
		case R.id.delete_id:
			// Same deletion as a later press on the delete image, reached from the menu's delete
			// button. selectedVids is cleared first because collectSelectedVids only appends.
			selectedVids.clear();
			collectSelectedVids();
			if(selectedVids.size() > 0){
				if (PlayHistoryDao.getInstance(PlayVideoHistroyActivity.this).deleteHistories(selectedVids)==1) {
					ToastUtils.showStatusRes(R.string.del_collect_error, ToastUtils.ToastType.ERROR);
				}else{
					selectedVids.clear();
					deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_delete));
					isEditMode = false;
					delSelectView.setText("删除");
					menuLayout.setVisibility(View.GONE);
					playVideoHistroys = PlayHistoryDao.getInstance(this).getAllHistory();
					if (playVideoHistroys.size() > 0) {
						deleteImage.setVisibility(View.VISIBLE);
						listView.setVisibility(View.VISIBLE);
						refreshList();
					}else {
						deleteImage.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
						emptyTipView.setVisibility(View.VISIBLE);
					}
				}
			}else{
				ToastUtils.showStatusRes(R.string.select_del_video, ToastUtils.ToastType.OK);
			}
			break;
		default:
			break;
		}
	}

	
}
