/*
 * Shows the user's favorite videos from the server in a grid and lets the user select some and
 * delete them. Startup runs through initView into loadClientInfo, which finds a client id. If it
 * has one it queries the favorites. If it only has a registration id it first registers a client
 * with the local favorites, then queries. Each POST carries a request code, and onRequestSuccess
 * branches on it: a query refreshes the local cache and MainActivity.videoDetails, a registration
 * stores the new id and then queries, and a delete removes the same vids locally and reloads.
 * Selection lives in each VideoDetail's select flag, and selectedVids is rebuilt from those flags
 * before every delete.
 */
package com.evnevik.player.module.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.VideoMyCollectAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpActivity;
import com.evnevik.player.module.db.CollectVideoDao;
import com.evnevik.player.module.http.HttpMethod;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.DeviceIdentity;
import com.evnevik.player.module.util.JsonUtils;
import com.evnevik.player.module.util.Logger;
import com.evnevik.player.module.util.ToastUtils;
import com.evnevik.player.module.widget.ProgressDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyChasingVideoActivity extends BaseAsyncHttpActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView deleteImage;
	private LinearLayout menuLayout, cancelLayout, deleteLayout,backLayout;
	public GridView collectGridView;
	private VideoMyCollectAdapter adapter;
	private List<VideoDetail> videoDetailList = new ArrayList<VideoDetail>();
	/**
	 * Static, so every instance shares it; onDestroy resets it. The adapter only picks it up at
	 * construction or through setvisit, so changing it needs a rebind or a setvisit call.
	 */
	public static boolean editMode = false;
	private TextView emptyTipView;
	private String mediaId;
	/**
	 * Must keep the sent vids until the delete response arrives, because the success branch
	 * deletes exactly these vids from the local cache.
	 */
	private List<String> selectedVids = new ArrayList<String>();
	private TextView selectDeleteView,statusView;
	int scrollPosition = 0;
	private String clientId = "";
	/**
	 * The three codes must stay distinct, because both callbacks tell the requests apart only by
	 * these values.
	 */
	private int createClientRequestCode = 1;
    private final int queryRequestCode = 3;
    private final int deleteRequestCode = 4;

	@Override
	public void onRequestSuccess(int requestCode, int statusCode,
			Header[] headers, String data) {
		Logger.error("收藏===="+data);
		// Every response closes the loading dialog opened in initView, whatever its status or
		// request.
		ProgressDialog.cancle(false);
		// Only HTTP 200 is handled; any other status leaves the screen as it was, apart from the
		// closed dialog.
		switch (statusCode) {
		case 200:
            if (requestCode == queryRequestCode) {
                MainActivity.videoDetails = JsonUtils.fromJsonArray(
                        JsonUtils.getString(data, "videoList"),
                        VideoDetail.class);

                if (MainActivity.videoDetails != null
                        && MainActivity.videoDetails.size() > 0) {
                    CollectVideoDao collectVideoDao = CollectVideoDao
                            .getInstance(MyChasingVideoActivity.this);
                    // Clearing first makes the cache mirror the server list exactly; an empty or
                    // unparsable list takes the else branch and leaves the cache untouched.
                    collectVideoDao.clearVideos();
                    collectVideoDao.saveVideos(MainActivity.videoDetails);
                    videoDetailList = MainActivity.videoDetails;
                    deleteImage.setVisibility(View.VISIBLE);
                    emptyTipView.setVisibility(View.GONE);
                    collectGridView.setVisibility(View.VISIBLE);
                    bindAdapter();
                } else {
                    deleteImage.setVisibility(View.GONE);
                    emptyTipView.setVisibility(View.VISIBLE);
                    collectGridView.setVisibility(View.GONE);
                }
            }
            else if (requestCode == deleteRequestCode){
                // A missing or non-numeric "success" value makes Integer.valueOf throw
                // NumberFormatException.
                int code = Integer.valueOf(JsonUtils.getString(data, "success"));
                if (code > 0) {//以服务器为准
                    // When deleteVideos returns 1, handling stops here, so selectedVids and the
                    // views stay as they were.
                    if (CollectVideoDao.getInstance(
                            MyChasingVideoActivity.this)
                            .deleteVideos(selectedVids) == 1) {
                        return;
                    }
                    selectedVids.clear();
                    // The list is reloaded from the cache rather than filtered in memory, so the
                    // grid shows what the database holds after the delete.
                    videoDetailList = CollectVideoDao.getInstance(
                            MyChasingVideoActivity.this).getAllVideos();
                    MainActivity.videoDetails = videoDetailList;
                    Logger.error("videoDetailList:"+videoDetailList.size());
                    if (videoDetailList.size() > 0) {
                        deleteImage.setVisibility(View.VISIBLE);
                        emptyTipView.setVisibility(View.GONE);
                        menuLayout.setVisibility(View.GONE);
                        collectGridView.setVisibility(View.VISIBLE);
                        adapter.setdata(videoDetailList);
                        // The click handlers have already reset editMode to false by the time this
                        // response arrives, so this hides the selection marks on the existing
                        // adapter.
                        adapter.setvisit(editMode);
                        adapter.notifyDataSetChanged();
                    } else {
                        deleteImage.setVisibility(View.GONE);
                        emptyTipView.setVisibility(View.VISIBLE);
                        menuLayout.setVisibility(View.GONE);
                        collectGridView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showStatusRes(
                            R.string.del_collect_error,
                            ToastUtils.ToastType.ERROR);
                }
            }

            else {
                if (requestCode == createClientRequestCode) {//注册clientid
                    String status = JsonUtils.getString(data, "success");
                    if (status != null && status.equals("true")) {
                        clientId = JsonUtils.getString(data, "clientId");
                        // The id is saved both in preferences and in a file; loadClientInfo reads
                        // both, so a later start skips registration.
                        if (null!= clientId && !clientId.equals("")) {//保存到本地
                            DeviceIdentity.saveClientId(clientId,
                                    MyChasingVideoActivity.this);
                            DeviceIdentity.writeClientIdFile(clientId);
                        }
                        // On success the favorites query follows at once, using the id just
                        // received.
                        requestFavorites();
                    } else {
                        emptyTipView.setVisibility(View.VISIBLE);
                    }
                } }
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestFailure(int requestCode, int statusCode,
			Header[] headers, String content) {
		// A failed request ends the loading as its unsuccessful answer does.
		ProgressDialog.cancle(false);
		// A failed delete gives the same toast as a refused one; a failed query or registration
		// shows the empty tip instead.
		if (requestCode == deleteRequestCode) {
			ToastUtils.showStatusRes(R.string.del_collect_error,
					ToastUtils.ToastType.ERROR);
		} else {
			emptyTipView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {
		// The layout must be set before initView looks up its views.
		setContentView(R.layout.my_collect_ui);
		initView();
	}

	private void initView() {
		menuLayout = (LinearLayout) findViewById(R.id.menu_ll);
		collectGridView = (GridView) findViewById(R.id.my_collect_gridview);
		cancelLayout = (LinearLayout) findViewById(R.id.cansel_id);
		deleteLayout = (LinearLayout) findViewById(R.id.delete_id);
		cancelLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		deleteImage = (ImageView) findViewById(R.id.chasing_delete);
		selectDeleteView = (TextView) findViewById(R.id.del_select_view);
		emptyTipView = (TextView) findViewById(R.id.normal_tip_view);
		findViewById(R.id.back_layout).setOnClickListener(this);
		deleteImage.setOnClickListener(this);
		// Every path out of loadClientInfo, and every response callback, cancels this dialog.
		showProgressDialog();//显示加载进度条
		loadClientInfo();
        collectGridView.setOnItemClickListener(MyChasingVideoActivity.this);
	}

	/**
	 * A new adapter is built each time so it picks up the current editMode and list; the posted
	 * runnable runs later from the grid's message queue, after setAdapter has returned.
	 */
	public void bindAdapter() {
		adapter = new VideoMyCollectAdapter(MyChasingVideoActivity.this,
				videoDetailList, editMode);
		collectGridView.setAdapter(adapter);
		collectGridView.post(new RestoreSelectionRunnable(MyChasingVideoActivity.this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting the static flag keeps a later instance from opening in edit mode.
		editMode = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		//取消
		case R.id.cansel_id:
			// Cancel clears every select flag before the rebind, so no item stays marked once edit
			// mode ends.
			deleteImage.setImageDrawable(getResources().getDrawable(
					R.drawable.titlebar_delete));
			for (VideoDetail d : videoDetailList) {
				d.setSelect(false);
			}
			selectDeleteView.setText("删除");
			editMode = false;
			bindAdapter();
			menuLayout.setVisibility(View.GONE);
			break;
		//删除
		case R.id.delete_id:
			// Edit mode ends whether or not anything was selected; with no selection only a hint
			// toast appears.
			selectedVids.clear();
			collectSelected();
			if (selectedVids.size() > 0) {
				deleteFavorites(selectedVids);
			} else {
				ToastUtils.showStatusRes(R.string.select_del_video,
						ToastUtils.ToastType.OK);
			}
			selectDeleteView.setText("删除");
			deleteImage.setImageDrawable(getResources().getDrawable(
					R.drawable.titlebar_delete));
			editMode = false;
			break;
		//编辑模式
		case R.id.chasing_delete:
            // The first tap enters edit mode and rebinds so items show selection marks; a second
            // tap behaves like the delete button.
            if (!editMode) {//进入编辑模式
                deleteImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.titlebar_delete_press));
                menuLayout.setVisibility(View.VISIBLE);
                editMode = true;
                bindAdapter();
            } else {
                selectedVids.clear();
                collectSelected();
                if (selectedVids.size() > 0) {
                    deleteFavorites(selectedVids);
                } else {
                    ToastUtils.showStatusRes(R.string.select_del_video,
                            ToastUtils.ToastType.OK);
                }
                selectDeleteView.setText("删除");
                deleteImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.titlebar_delete));
                editMode = false;
            }
			break;
        }
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes videoDetailList directly, because the adapter was built from this
		// same list.
		final VideoDetail detail = videoDetailList.get(position);
		if (editMode) {//编辑，选中的视频添加删除标签
            // Every entry whose vid matches flips together, so if vid "a" appears twice, both
            // copies toggle at once.
            for (int i = 0; i < videoDetailList.size(); i++) {
                VideoDetail video = videoDetailList.get(i);
                if (detail.getVid().equals(video.getVid())) {
                    video.setSelect(!video.isSelect());
                    videoDetailList.set(i, video);
                }
            }
            // The label count is rebuilt from the flags on each tap; for example, three selected
            // items show 3 in parentheses.
            selectedVids.clear();
            collectSelected();
            if (selectedVids.size() > 0) {
                selectDeleteView.setText("删除(" + selectedVids.size() + ")");
            } else {
                selectDeleteView.setText("删除");
            }
            adapter.notifyDataSetChanged();
		} else {//点击播放视频
            // Outside edit mode, a tap opens the detail screen with the item's vid and its
            // getLastNum value.
            VideoDetailUi.launch(MyChasingVideoActivity.this, detail.getVid(), detail.getLastNum());
		}
	}

	// 将选中的视频id存入集合，进行批量删除
	private void collectSelected() {
		// Appends without clearing; every caller clears selectedVids first so ids do not repeat.
		for (VideoDetail d : videoDetailList) {
			if (d.isSelect()) {
				selectedVids.add(d.getVid());
			}
		}
	}

	/**
	 * The client id is looked up in preferences first, then in the file; mediaId matters only when
	 * neither yields an id and a client must be registered.
	 */
	private void loadClientInfo() {
		clientId = DeviceIdentity.getClientId(this);
		mediaId = DeviceIdentity.getRegistId(MyChasingVideoActivity.this);
          Logger.error("client"+clientId);
        if (clientId == null || clientId.equals("")) {
            clientId = DeviceIdentity.readClientIdFile();
        }
		if (clientId != null && !clientId.equals("")) {//查询网络收藏
			requestFavorites();
		} else if (mediaId != null && !mediaId.equals("")) {//创建clientId
			createClient();
		} else {
			ProgressDialog.cancle(false);
			emptyTipView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 查询收藏
	 */
	public void requestFavorites() {
		// The body is a single "data" form field holding JSON built by concatenation; a clientId
		// of abc gives {"clientId":"abc"}.
		RequestParams requestParams = new RequestParams("data", "{\"clientId\":\"" + clientId + "\"}");
		Logger.error(requestParams.toString());
        getHttpHelper().send(queryRequestCode, ApiUrls.API_FAVORITE_VIDS, HttpMethod.POST,
				requestParams);
        Logger.error("requestParams+++"+requestParams);
	}

	/**
	 * 创建用户
	 **/
	public void createClient() {
        List<VideoDetail> localFavoriteVideos = CollectVideoDao.getInstance(
				MyChasingVideoActivity.this).getAllVideos();
		// Local favorite vids go out as one comma-terminated string: vids a and b give "a,b,", and
		// an empty cache gives "".
		StringBuffer localFavoritesStr = new StringBuffer();
		if (localFavoriteVideos != null && localFavoriteVideos.size() > 0) {
			for (VideoDetail fv : localFavoriteVideos) {
				localFavoritesStr.append(fv.getVid()).append(",");
			}
		}
		String imei = DeviceIdentity.getImei(this);
		String macId = DeviceIdentity.getMacAddress(this);
		RequestParams requestParams = new RequestParams("data", "{"
				+ "\"miid\":\"" + mediaId + "\"," + "\"clientId\":\""
				+ clientId + "\"," + "\"macId\":\"" + macId + "\","
				+ "\"imei\":\"" + imei + "\"," + "\"vids\":\""
				+ localFavoritesStr.toString() + "\"" + "}");
		Logger.error(requestParams.toString());
		getHttpHelper().send(createClientRequestCode, ApiUrls.API_CREATE_CLIENT,
				HttpMethod.POST, requestParams);
	}

	/**
	 * 
	 * 删除网络收藏
	 * */
	private void deleteFavorites(List<String> vids) {
		// Same comma-terminated format as in registration; miid is read again from preferences
		// rather than taken from mediaId.
		StringBuffer vidsStr = new StringBuffer();
		for (String vid : vids) {
			vidsStr.append(vid).append(",");
		}
		String miid = DeviceIdentity.getRegistId(MyChasingVideoActivity.this);
		RequestParams requestParams = new RequestParams("data", "{"
				+ "\"clientId\":\"" + clientId + "\"," + "\"miid\":\"" + miid
				+ "\"," + "\"vids\":\"" + vidsStr.toString() + "\"" + "}");
		Logger.error(requestParams.toString());
        getHttpHelper().send(deleteRequestCode, ApiUrls.API_DEL_FAVORITE, HttpMethod.POST,
				requestParams);
	}

}
