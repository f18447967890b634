/*
 * Shows one video's detail screen. It requests the detail by vid, then the episodes of the
 * detail's first source, and fills the info text, the source row and the episode grid. onResume
 * looks up this vid's last play history, which decides whether play resumes it or starts
 * videoDetail's current episode. Play, episode taps and download pass network and permission
 * checks first, and the dialog listeners in this package call back into playVideo,
 * playFromHistory, openEpisodeList and share through package-private fields. Follow skips those
 * checks and only needs a loaded detail that isn't followed yet.
 */
package com.evnevik.player.module.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.VideoEpisodeAdapter;
import com.evnevik.player.module.adapter.VideoSourceAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpActivity;
import com.evnevik.player.module.db.CollectVideoDao;
import com.evnevik.player.module.db.PlayHistoryDao;
import com.evnevik.player.module.http.HttpMethod;
import com.evnevik.player.module.image.ImageHelper;
import com.evnevik.player.module.model.PlayVideoHistroy;
import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.DeviceIdentity;
import com.evnevik.player.module.util.JsonUtils;
import com.evnevik.player.module.util.NetworkManager;
import com.evnevik.player.module.util.PlayerUtils;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.widget.CommonDialog;
import com.evnevik.player.module.widget.ProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.SocialShare;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 视频详情：简介、视频来源、选集、播放、离线缓存、追剧
 */
public class VideoDetailUi extends BaseAsyncHttpActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Request ids passed to send and compared in onRequestSuccess; only the detail and episode
	 * replies have a branch, so a follow reply just closes the progress dialog.
	 */
	private static final int REQUEST_DETAIL = 0;

	private static final int REQUEST_SOURCES = 1000001;

	private static final int REQUEST_FOLLOW = 1000002;

	/** Set by the push receiver before its notification opens this screen with extra "xiaomi". */
	public static String vid;

	public static boolean pushEnabled;

	public static String pushAlias;

	/**
	 * The vid shown here, fixed in initData; it drives the detail request, the history match, the
	 * follow lookup and the picker.
	 */
	private String videoId;

	/**
	 * Empty until the detail reply replaces it; follow returns early while its vid is still null.
	 */
	VideoDetail videoDetail = new VideoDetail();

	/** The episodes of the current source, highest orderid first (the player's order). */
	List<Source> sources = new ArrayList<Source>();

	TextView sourceNameView;

	ImageView sourceImage;

	/**
	 * Both are set together in onResume: noHistory is true exactly when lastHistory is null. The
	 * play button and VideoDetailPlayContinueListener use them to choose between playFromHistory
	 * and playVideo.
	 */
	boolean noHistory = true;

	PlayVideoHistroy lastHistory;

	/** Mobile-data and share permissions. */
	SettingsStore networkPermission;

	private View sourceLayout;

	private GridView episodeGrid;

	private TextView playButton;

	private TextView followButton;

	public static void launch(Context context, String vid, String lastNum) {
		Intent intent = new Intent(context, VideoDetailUi.class);
		intent.putExtra("vid", vid);
		// Starting an activity from a non-Activity context, such as a receiver or service,
		// requires FLAG_ACTIVITY_NEW_TASK. Only vid goes into the intent.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void initData() {
		setContentView(R.layout.video_detail_layout);
		// When opened from a push notification with "xiaomi" set, the vid comes from the static
		// field instead of the intent extra.
		videoId = getIntent().getBooleanExtra("xiaomi", false) ? vid : getIntent().getStringExtra("vid");
		networkPermission = new SettingsStore();
		sourceLayout = findViewById(R.id.detail_source_layout);
		sourceNameView = (TextView) findViewById(R.id.detail_source_name);
		sourceImage = (ImageView) findViewById(R.id.detail_source_logo);
		episodeGrid = (GridView) findViewById(R.id.detail_episode_grid);
		playButton = (TextView) findViewById(R.id.detail_play_btn);
		sourceLayout.setOnClickListener(this);
		playButton.setOnClickListener(this);
		findViewById(R.id.detail_download_btn).setOnClickListener(this);
		followButton = (TextView) findViewById(R.id.detail_follow_btn);
		followButton.setOnClickListener(this);
		findViewById(R.id.back_layout).setOnClickListener(this);
		episodeGrid.setOnItemClickListener(this);

		showProgressDialog();
		// The vid goes into the JSON unquoted, so videoId "123" gives data {"vid":123}.
		RequestParams params = new RequestParams("data", "{\"vid\":" + videoId + "}");
		getHttpHelper().send(REQUEST_DETAIL, ApiUrls.DETAIL_URL, HttpMethod.POST, params);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The player saves one history row per vid; it may have changed while this screen was away.
		lastHistory = null;
		// If several rows match, the last one in getAllHistory's order wins.
		for (PlayVideoHistroy history : PlayHistoryDao.getInstance(this).getAllHistory()) {
			if (history.getVid().equals(videoId)) {
				lastHistory = history;
			}
		}
		noHistory = lastHistory == null;
		// For example, a history whose pname is "第3集" labels the button "继续播放 第3集".
		playButton.setText(noHistory ? "播放" : "继续播放 " + lastHistory.getPname());
		followButton.setText(isFollowed() ? "已追剧" : "追剧");
	}

	private boolean isFollowed() {
		return CollectVideoDao.getInstance(this).getVideo(videoId) != null;
	}

	/** Follows the video: kept locally and added to the server's list of this client (我的追剧). */
	private void follow() {
		// A repeat tap, or one made before the detail has loaded, saves and sends nothing.
		if (isFollowed() || videoDetail.getVid() == null) {
			return;
		}
		CollectVideoDao.getInstance(this).saveVideo(videoDetail);
		followButton.setText("已追剧");
		// The vid is sent inside quotes with a trailing comma, so vid 42 gives "vids":"42,".
		RequestParams params = new RequestParams("data", "{\"clientId\":\"" + DeviceIdentity.getClientId(this)
				+ "\",\"miid\":\"" + DeviceIdentity.getRegistId(this) + "\",\"vids\":\"" + videoDetail.getVid() + ",\"}");
		getHttpHelper().send(REQUEST_FOLLOW, ApiUrls.API_ADD_FAVORITE, HttpMethod.POST, params);
	}

	@Override
	public void onRequestSuccess(int id, int statusCode, Header[] header, String response) {
		// Every reply closes the progress dialog, whichever branch handles it.
		ProgressDialog.cancle(false);
		if (id == REQUEST_DETAIL) {
			String video = JsonUtils.getString(response, "video");
			VideoDetail detail = JsonUtils.fromJson(video, VideoDetail.class);
			// A missing or unparsable "video" object keeps the previous detail and skips all of
			// the screen updates below.
			if (detail == null) {
				return;
			}
			videoDetail = detail;
			// source_list is read from inside the video object, not from the top-level response.
			videoDetail.setVideoSources(JsonUtils.fromJsonArray(JsonUtils.getString(video, "source_list"), VideoSource.class));
			showDetail();
			// With at least one source, the first becomes current and its episodes are requested.
			// With none, the source row is hidden, no episode request is sent, and the grid stays
			// empty.
			if (videoDetail.getVideoSources() != null && videoDetail.getVideoSources().size() > 0) {
				videoDetail.setCurrentVideoSource(videoDetail.getVideoSources().get(0));
				showSource(videoDetail.getCurrentVideoSource());
				requestSources();
			} else {
				sourceLayout.setVisibility(View.GONE);
			}
		} else if (id == REQUEST_SOURCES) {
			List<Source> list = JsonUtils.fromJsonArray(JsonUtils.getString(response, "sources"), Source.class);
			// A null list becomes empty, so the sort, setSources and the isEmpty check never get
			// null.
			sources = list == null ? new ArrayList<Source>() : list;
			Collections.sort(sources, new Source());
			videoDetail.setSources(sources);
			// Without a history the play button starts at the first episode, the lowest orderid.
			videoDetail.setCurrentSource(sources.isEmpty() ? null : sources.get(sources.size() - 1));
			// vType 4, 13 and 14 use a one-column grid; any other value uses four columns. That
			// includes 0, which parseInt returns for text that is not a number.
			int vType = parseInt(videoDetail.getVType());
			episodeGrid.setNumColumns(vType == 4 || vType == 13 || vType == 14 ? 1 : 4);
			episodeGrid.setAdapter(new VideoEpisodeAdapter(this, sources, vType));
		}
	}

	@Override
	public void onRequestFailure(int id, int statusCode, Header[] header, String response) {
		// A failure only closes the progress dialog; nothing is retried or reported, and the
		// screen keeps what it showed.
		ProgressDialog.cancle(false);
	}

	private void showDetail() {
		((TextView) findViewById(R.id.detail_title)).setText(videoDetail.getName());
		((TextView) findViewById(R.id.detail_name)).setText(videoDetail.getName());
		int vType = parseInt(videoDetail.getVType());
		String progress = "";
		// vType 2 or 3 counts episodes: with isEnd "0" and lastNum 12 it shows "更新至12集", otherwise
		// "12集全". vType 4 shows "更新至12期", and any other type shows no progress.
		if (vType == 2 || vType == 3) {
			progress = "0".equals(videoDetail.getIsEnd()) ? "更新至" + videoDetail.getLastNum() + "集" : videoDetail.getLastNum() + "集全";
		} else if (vType == 4) {
			progress = "更新至" + videoDetail.getLastNum() + "期";
		}
		((TextView) findViewById(R.id.detail_info)).setText("导演 : " + videoDetail.getDirector()
				+ "\n" + (vType == 4 ? "主持人 : " : "演员 : ") + videoDetail.getActors()
				+ "\n地区 : " + videoDetail.getAreaName() + "    年代 : " + videoDetail.getYearName()
				+ "\n评分 : " + videoDetail.getRating() + "    " + progress);
		((TextView) findViewById(R.id.detail_desc)).setText(videoDetail.getDesc());
		ImageHelper.display(videoDetail.getCover_url(), (ImageView) findViewById(R.id.detail_cover), 4, 0);
	}

	/** Logo and name by host, as the source dialog shows them; an unknown host shows itself. */
	private void showSource(VideoSource source) {
		// If the host's map holds several entries, the last one iterated sets the name and logo.
		Map<String, Integer> item = VideoSourceAdapter.initFromSource().get(source.getHost());
		if (item != null) {
			for (Map.Entry<String, Integer> entry : item.entrySet()) {
				sourceNameView.setText(entry.getKey());
				sourceImage.setBackgroundResource(entry.getValue());
			}
		} else {
			sourceNameView.setText(source.getHost());
			sourceImage.setBackgroundResource(R.drawable.source_other);
		}
	}

	/** Loads the episodes of videoDetail's current source. */
	void requestSources() {
		showProgressDialog();
		// Callers must first set a current source; its eid goes into the JSON unquoted.
		RequestParams params = new RequestParams("data", "{\"eid\":" + videoDetail.getCurrentVideoSource().getEid() + "}");
		getHttpHelper().send(REQUEST_SOURCES, ApiUrls.API_DETAIL_SOURCES, HttpMethod.POST, params);
	}

	/**
	 * Plays videoDetail's current episode from its start. The player gets a copy: it switches its
	 * own detail's source, episode and selection, while this screen keeps the source it shows.
	 */
	void playVideo() {
		Source source = videoDetail.getCurrentSource();
		// Nothing plays while the current episode is null, for example after an empty episode
		// reply.
		if (source != null) {
			VideoViewBuffer.startPlayer(this, source.getPapiurl(), copyOf(videoDetail), true);
		}
	}

	/**
	 * Deep copy by Java serialization, so VideoDetail and everything it holds must be
	 * Serializable. Any failure becomes an IllegalStateException, and playVideo then does not
	 * start the player.
	 */
	private static VideoDetail copyOf(VideoDetail detail) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new ObjectOutputStream(bytes).writeObject(detail);
			return (VideoDetail) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Resumes the history's episode, source and definition, as the home screen's history does. */
	void playFromHistory(PlayVideoHistroy history) {
		// The URL and detail come from the history row alone; this screen's videoDetail and
		// sources are not used.
		VideoViewBuffer.startPlayer(this, history.getPapiurl(), PlayerUtils.historyDetail(history), false);
	}

	/** The download picker for the current source. */
	void openEpisodeList() {
		// Without a current source nothing opens. The picker gets a new ArrayList, so changes it
		// makes to that list's order or size leave videoDetail's list as it is.
		VideoSource source = videoDetail.getCurrentVideoSource();
		if (source != null) {
			EpisodeListUi.start(this, videoId, source.getEid(), source.getWebType(),
					new ArrayList<VideoSource>(videoDetail.getVideoSources()), videoDetail.getName());
		}
	}

	/** Shares the video; SharePostListener records the share, which unlocks downloads. */
	void share() {
		SocialShare.share(this, getString(R.string.vitamio_demo_name),
				getString(R.string.detail_share_text, getString(R.string.app_name), videoDetail.getName()),
				new SharePostListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.detail_source_layout:
			// The source dialog opens only when sources exist; the row is already hidden when the
			// detail reply had none.
			if (videoDetail.getVideoSources() != null && videoDetail.getVideoSources().size() > 0) {
				CommonDialog dialog = new CommonDialog(this, CommonDialog.DIALOG_LIST);
				dialog.setAdapter("选择视频源", new VideoSourceAdapter(this, videoDetail.getVideoSources()),
						new VideoSourceItemClickListener(this, dialog));
				dialog.showDialog();
			}
			break;
		case R.id.detail_play_btn:
			onPlayClick();
			break;
		case R.id.detail_download_btn:
			onDownloadClick();
			break;
		case R.id.detail_follow_btn:
			follow();
			break;
		default:
			break;
		}
	}

	/** Play: a notice without network; on mobile data, unless allowed, a prompt first. */
	private void onPlayClick() {
		// The order matters: no network beats everything. The mobile-data prompt appears only when
		// isNetworkNotify is false and the type is not WiFi, and its continue button makes the
		// same history choice as the last two branches.
		if (!NetworkManager.getInstance().isNetworkAvailable()) {
			CommonDialog dialog = new CommonDialog(this, CommonDialog.DIALOG_CONFIRM);
			dialog.setTips("提示", "当前网络不可用,请检测网络设置", "确定", new VideoDetailPlayNetworkOkListener(this, dialog));
			dialog.showDialog();
		} else if (!networkPermission.isNetworkNotify() && NetworkManager.getInstance().getNetworkType() != NetworkManager.TYPE_WIFI) {
			CommonDialog dialog = new CommonDialog(this, CommonDialog.DIALOG_TIPS);
			dialog.setTips("提示", "继续播放将消耗2G/3G/4G流量，是否要继续？", "继续播放", "取消播放", R.drawable.icon_history_play,
					new VideoDetailPlayContinueListener(this, dialog), new VideoDetailPlayCancelListener(this, dialog));
			dialog.showDialog();
		} else if (!noHistory) {
			playFromHistory(lastHistory);
		} else {
			playVideo();
		}
	}

	/** An episode: the same checks as play, then that episode from its start. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!NetworkManager.getInstance().isNetworkAvailable()) {
			CommonDialog dialog = new CommonDialog(this, CommonDialog.DIALOG_CONFIRM);
			dialog.setTips("提示", "当前网络不可用,请检测网络设置", "确定", new VideoDetailEpisodeNetworkOkListener(this, dialog));
			dialog.showDialog();
		} else if (!networkPermission.isNetworkNotify() && NetworkManager.getInstance().getNetworkType() != NetworkManager.TYPE_WIFI) {
			CommonDialog dialog = new CommonDialog(this, CommonDialog.DIALOG_TIPS);
			dialog.setTips("提示", "继续播放将消耗2G/3G/4G流量，是否要继续？", "继续播放", "取消播放", R.drawable.icon_history_play,
					new SourceSelectClickListener(this, position, dialog), new VideoDetailEpisodeCancelListener(this, dialog));
			dialog.showDialog();
		} else {
			// A tapped episode ignores the history and starts from its beginning through
			// playVideo; it also stays the current episode for later plain play taps.
			videoDetail.setCurrentSource(sources.get(position));
			playVideo();
		}
	}

	/** Download: the share gate as in the player, then the network checks, then the picker. */
	private void onDownloadClick() {
		// The share gate comes first, so without a recorded share neither network check runs.
		// Mobile-data downloads use isNetworkDownload, a permission separate from the
		// isNetworkNotify that play uses.
		if (!networkPermission.isShareState()) {
			CommonDialog dialog = new CommonDialog(this, CommonDialog.DIALOG_TIPS);
			dialog.setTips(getString(R.string.share_tips), getString(R.string.share_content_text), "分享", "取消",
					R.drawable.icon_share, new VideoDetailShareConfirmListener(this, dialog), new VideoDetailShareCancelListener(this, dialog));
			dialog.showDialog();
		} else if (!NetworkManager.getInstance().isNetworkAvailable()) {
			CommonDialog dialog = new CommonDialog(this, CommonDialog.DIALOG_CONFIRM);
			dialog.setTips("提示", "当前网络不可用,请检测网络设置", "确定", new VideoDetailDownloadNetworkOkListener(this, dialog));
			dialog.showDialog();
		} else if (!networkPermission.isNetworkDownload() && NetworkManager.getInstance().getNetworkType() != NetworkManager.TYPE_WIFI) {
			CommonDialog dialog = new CommonDialog(this, CommonDialog.DIALOG_TIPS);
			dialog.setTips("提示", "继续离线缓存将消耗2G/3G/4G流量，是否要继续？", "继续离线", "取消离线", 0,
					new VideoDetailDownloadContinueListener(this, dialog), new VideoDetailDownloadCancelListener(this, dialog));
			dialog.showDialog();
		} else {
			openEpisodeList();
		}
	}

	/**
	 * Text that is not a number, and null too, since Integer.parseInt throws NumberFormatException
	 * for it, gives 0. That means a four-column grid and no progress text.
	 */
	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
