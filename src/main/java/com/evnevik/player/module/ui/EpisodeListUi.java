/*
 * Shows the episode list of one video and queues chosen episodes for offline download. onResume
 * reloads this video's saved download records and posts a detail request. Every reply comes back
 * through onRequestSuccess, keyed by request id, and each reply starts the next step: detail picks
 * the current source and asks for episodes; episodes fill the grid; a tap asks for play data; play
 * data either downloads at once or asks for a stream URL that is then downloaded. startDownload
 * stores a DownVideo record and hands a DownloadVideoFile to the shared VideoDownloadManager.
 * These steps share sid, vid, webType, videoUrl, currentSource and currentVideoSource.
 */
package com.evnevik.player.module.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.VideoEpisodeAdapter;
import com.evnevik.player.module.adapter.VideoSourceAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpActivity;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.db.DownVideoDao;
import com.evnevik.player.module.download.DownloadCallbacks;
import com.evnevik.player.module.download.DownloadTask;
import com.evnevik.player.module.download.VideoDownloadManager;
import com.evnevik.player.module.http.HttpMethod;
import com.evnevik.player.module.model.Definition;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.DownloadVideoFile;
import com.evnevik.player.module.model.ExternalSDInfo;
import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.DownloadFileUtils;
import com.evnevik.player.module.util.JsonUtils;
import com.evnevik.player.module.util.NetworkManager;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.util.StorageUtils;
import com.evnevik.player.module.util.StringUtils;
import com.evnevik.player.module.util.ToastUtils;
import com.evnevik.player.module.widget.CommonDialog;
import com.evnevik.player.module.widget.ProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Listens for its own button clicks and for taps on episode grid items.
 */
public class EpisodeListUi  extends BaseAsyncHttpActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Request ids are matched in onRequestSuccess, so every id passed to send or post must be
	 * different from the others.
	 */
	private static final int REQUEST_DETAIL = 0 ;
	
	private static final int REQUEST_PLAY = 1000 ;
	
	/**
	 * onRequestSuccess has no branch for this id, so the reply to an error report only closes the
	 * progress dialog.
	 */
	private static final int REQUEST_LOG_ERROR = 11 ;
	/**
	 * Used for the follow-up request when webType is 3; its reply is a script assignment that is
	 * trimmed to JSON before parsing.
	 */
	private static final int REQUEST_M3U = 40003;
	
	static final int REQUEST_SOURCES = 1000001 ;
	
	private List<ExternalSDInfo> list;
	
	private VideoEpisodeAdapter episodeAdapter ;
	
	private GridView episodeGrid ;
	
	/**
	 * Starts empty so bindSourceView can fill it in initData, and is replaced by the parsed object
	 * when the detail reply arrives.
	 */
	public VideoDetail videoDetail = new VideoDetail() ;
	
	/**
	 * Saved download records for this vid, reloaded on every onResume; isSourceDownloaded matches
	 * episodes against them by pname.
	 */
	private List<DownVideo> downVideos = new ArrayList<DownVideo>() ;
	
	/**
	 * Episodes from the sources reply, sorted; the grid adapter is built on this same list, so
	 * grid positions index into it.
	 */
	private List<Source> sources = new ArrayList<Source>() ;
	
	/**
	 * Eid of the chosen video source, matched against VideoSource.getEid to pick the current
	 * source.
	 */
	String sid;
	private String vid ;
	/**
	 * Kept as a string from the intent and parsed to an int where used: 8 refuses downloads, while
	 * 3 and 6 choose the follow-up request.
	 */
	String webType ;
	
	TextView videoFromView ;
	
	private RelativeLayout sourceLayout ;
	
	ArrayList<VideoSource> videoSources ;
	
	private VideoSourceAdapter  sourceAdapter ;
	
	private String videoName ;
	
	private TextView videoNameView ;
	
	/**
	 * Set from the detail reply's source_list entry whose eid equals sid; startDownload and the
	 * error reports read it.
	 */
	public VideoSource currentVideoSource ;

	ImageView sourceLogo ;
	
	/**
	 * Episode tapped last; it names the saved file and fills the download record.
	 */
	public Source currentSource;
	
	
	public VideoDownloadManager downloadManager = VideoDownloadManager.getInstance(BobaVideoApplication.getInstance());
	
	private long totalSize;
	private long freeSize;
	
	private final int REQUEST_LOCATION = 40006 ;
	
	/**
	 * pdataurl of the tapped episode, passed as the extra argument of the REQUEST_M3U and
	 * REQUEST_LOCATION posts.
	 */
	String videoUrl = "";
	
	private String quality = "" ;
	
	private SettingsStore appSettings;
	
	private SettingsStore storageSettings = new SettingsStore();
	
	/**
	 * Sent as the format field of the play request; initQuality overwrites it from the clarity
	 * setting.
	 */
	private String format = "normal" ;
	
	/**
	 * Registered in initData and unregistered in onDestroy, so it receives download events only
	 * while this page exists.
	 */
	public DownloadCallbacks.UiHandler mDownloadUIHandler = new EpisodeDownloadListener(this);
	
	/**
	 * The extra keys here must match the keys initData reads; videoName fills the title view.
	 */
	public static void start(Context context,String vid,String sid,String webType,ArrayList<VideoSource> videoSources,String videoName){
		Intent intent = new Intent(context,EpisodeListUi.class);
		intent.putExtra("sid", sid);
		intent.putExtra("vid",vid);
		intent.putExtra("webtype",webType);
		intent.putExtra("videoSource", videoSources);
		intent.putExtra("videoName", videoName);
		context.startActivity(intent);
	}
	/**
	 * Leaves the videoName extra unset, so initData reads null for it.
	 */
	public static void start(Context context,String vid,String sid,String webType,ArrayList<VideoSource> videoSources){
		Intent intent = new Intent(context,EpisodeListUi.class);
		intent.putExtra("sid", sid);
		intent.putExtra("vid",vid);
		intent.putExtra("webtype",webType);
		intent.putExtra("videoSource", videoSources);
		context.startActivity(intent);
	}
	
	/**
	 * The progress dialog is closed first for every id, so branches that send another request
	 * leave no dialog open in between.
	 */
	@Override
	public void onRequestSuccess(int id, int statusCode, Header[] header,
			String response) {
		ProgressDialog.cancle(false);
		if (id == REQUEST_DETAIL) {
			// The video object is read twice: once parsed into VideoDetail, and once to reach its
			// source_list array.
			videoDetail = JsonUtils.fromJson(JsonUtils.getString(response, "video"), VideoDetail.class);
			String sourcesString = JsonUtils.getString(response, "video") ;
			sourcesString = JsonUtils.getString(sourcesString, "source_list") ;
			List<VideoSource> sources = JsonUtils.fromJsonArray(sourcesString, VideoSource.class);
			
			//2.获取选集列表
			String playJson = "{\"eid\":"+sid+"}" ;
			RequestParams params = new RequestParams("data",playJson);
			getHttpHelper().send(EpisodeListUi.REQUEST_SOURCES, ApiUrls.API_DETAIL_SOURCES,HttpMethod.POST, params);
			
			
			// Takes the first source whose eid equals sid; when none matches, currentVideoSource
			// keeps its earlier value.
			if (sources != null && sources.size() > 0) {
				for (VideoSource source : sources) {
					if (source.getEid().equals(sid)) {
						 currentVideoSource = source;
						 break ;
					}
				}
			}
		}else if (id == REQUEST_SOURCES) {
			if (this.sources != null) {
				this.sources.clear() ;
			}
			this.sources = JsonUtils.fromJsonArray(JsonUtils.getString(response, "sources"), Source.class);
			if (this.sources != null) {
				// A Source instance serves as the Comparator that orders the episodes.
				Collections.sort(this.sources,new Source()) ;
				if (this.sources.size() > 0 ) {
					// Download marks are set before the adapter is built, so the grid shows them
					// on first draw.
					markDownloadedSources() ;
					
					// A missing detail or an empty VType gives 0. For example, vtype 13 shows one
					// column, while vtype 2 shows four.
					int vtype = this.pareStringToInt(null == this.videoDetail ? "" : this.videoDetail.getVType());
					if (vtype == 4 || vtype == 13 || vtype == 14) {
						this.episodeGrid.setNumColumns(1);
					} else {
						this.episodeGrid.setNumColumns(4);
					}
					this.episodeAdapter = new VideoEpisodeAdapter(this, this.sources, vtype);
					this.episodeGrid.setAdapter(this.episodeAdapter);
				}
			}
		}else if (id == REQUEST_PLAY) {
			// A description that is present and not "true" blocks the download; a missing
			// description lets the flow go on.
			String playJson = JsonUtils.getString(response, "playData");
			String desc = JsonUtils.getString(playJson, "description");
			if (desc !=null && !desc.equals("true")) {
				ToastUtils.showStatus(getResources().getString(R.string.VideoView_error_text_canot_download), ToastUtils.ToastType.OK);
				return ;
			}else {
				
				String getType = JsonUtils.getString(playJson, "getType");
				List<Definition> allDefinitions = new ArrayList<Definition>() ;
				allDefinitions = parseDefinitions(playJson);
				
				// For getType "0", videoUrl from the reply is downloaded directly, but only when
				// at least one definition was parsed.
				if (getType.equals("0")) {
					if (allDefinitions != null && allDefinitions.size() > 0) {
						startDownload(JsonUtils.getString(playJson, "videoUrl"));
					}
				}else {
					
					
					// Only web types 3 and 6 lead anywhere from here; other values end the tap
					// with the dialog already closed.
					int vwebType = Integer.parseInt(webType);
					if (vwebType == 3) {
						String cVideoUrl = JsonUtils.getString(playJson, "cVideoUrl");
						// cVideoUrl holds pipe-separated URLs, and only the first one is
						// requested.
						String[] cVideoUrls = cVideoUrl.split("\\|") ;
						if (cVideoUrls != null && cVideoUrls.length > 0) {
							getHttpHelper().postJson(REQUEST_M3U, cVideoUrls[0],videoUrl);
						}else {
							// The error is logged only when the detail, the source and the episode
							// are all known; the toast shows in every case.
							if (videoDetail != null && currentVideoSource != null &&currentSource != null) {
								reportDownloadError(null == currentVideoSource ? "" : currentVideoSource.getEid(), videoDetail.getVid(), null == currentSource ? "" : currentSource.getPname());
							}
							ToastUtils.showStatusRes(R.string.source_from_cannot_download, ToastUtils.ToastType.OK);
							ProgressDialog.cancle(false);
						}
					}else if(vwebType == 6){
						List<Definition> aDefinitions = new ArrayList<Definition>() ;
						aDefinitions = parseDefinitionsWithUrls(playJson);
						findDefinitionIndex(quality, aDefinitions);
						
						String cVideoUrl = JsonUtils.getString(playJson, "cVideoUrl");
						String[] cVideoUrls = cVideoUrl.split("\\|") ;
						if (cVideoUrls != null && cVideoUrls.length > 0) {
							getHttpHelper().postJsonWithReferer(REQUEST_LOCATION, cVideoUrls[0],videoUrl);
						}else {
							if (videoDetail != null && currentVideoSource != null &&currentSource != null) {
								reportDownloadError( currentVideoSource.getEid(), videoDetail.getVid(), currentSource.getPname());
							}
							ToastUtils.showStatusRes(R.string.source_from_cannot_download, ToastUtils.ToastType.OK);
							ProgressDialog.cancle(false);
						}
					}
				}
			}
			
			
		}else if (id == REQUEST_M3U) {
			// The reply starts with "var tvInfoJs=", which is cut off so the remaining text parses
			// as JSON before data.m3u is read.
			String m3uJson = JsonUtils.getString(response.replace("var tvInfoJs=", ""), "data");
			
			String m3u = JsonUtils.getString(m3uJson, "m3u");
			if (!StringUtils.isEmpty(m3u)) {
				startDownload(m3u);
			}else {
				if (videoDetail != null && currentVideoSource != null &&currentSource != null) {
					reportDownloadError(currentVideoSource.getEid(), videoDetail.getVid(), currentSource.getPname());
				}
				ToastUtils.showStatusRes(R.string.source_from_cannot_download, ToastUtils.ToastType.OK);
				ProgressDialog.cancle(false);
			}
		}else if (id == REQUEST_LOCATION) {
			// The stream URL is read from the location field of the reply.
			String m3u = JsonUtils.getString(response, "location");
			if(!StringUtils.isEmpty(m3u)){
				startDownload(m3u);
			}else{
				if (videoDetail != null && currentVideoSource != null &&currentSource != null) {
					reportDownloadError(currentVideoSource.getEid(), videoDetail.getVid(), currentSource.getPname());
				}
				ToastUtils.showStatusRes(R.string.source_from_cannot_download, ToastUtils.ToastType.OK);
				ProgressDialog.cancle(false);
			}
		}
	}
	
	
	
	/**
	 * Pairs the pipe-separated names in formatList with codes in formatCodeList by position. For
	 * example, names "a|b" and codes "1|2" give two definitions, a→1 and b→2. A missing or empty
	 * list returns an empty list.
	 */
	private List<Definition> parseDefinitionsWithUrls(String json){
		List<Definition> allDefinitions = new ArrayList<Definition>() ;
		String formatCodes = JsonUtils.getString(json, "formatCodeList");
		if (formatCodes != null && !formatCodes.equals("")) {
			String formatNames = JsonUtils.getString(json, "formatList");
			if (formatNames != null && !formatNames.equals("")) {
				String[] formatcodeArray = formatCodes.split("\\|");
				String[] formatnameArray = formatNames.split("\\|");
				
				if (formatnameArray != null && formatnameArray.length > 0) {
					for (int i = 0; i < formatnameArray.length; i++) {
						Definition aDefinition = new Definition();
						aDefinition.setdName(formatnameArray[i]);
						if (formatcodeArray != null && formatcodeArray.length > 0) {
							aDefinition.setdUrlAdd(formatcodeArray[i]);
						}
						allDefinitions.add(aDefinition);
					}
				}
			}
		}
		return allDefinitions ;
	}

	/**
	 * Pairs names and codes by index in the same way as parseDefinitionsWithUrls; the REQUEST_PLAY
	 * branch only checks that the result has entries.
	 */
	private List<Definition> parseDefinitions(String json){
		List<Definition> allDefinitions = new ArrayList<Definition>() ;
		String formatCodes = JsonUtils.getString(json, "formatCodeList");
		if (formatCodes != null && !formatCodes.equals("")) {
			String formatNames = JsonUtils.getString(json, "formatList");
			if (formatNames != null && !formatNames.equals("")) {
				String[] formatcodeArray = formatCodes.split("\\|");
				String[] formatnameArray = formatNames.split("\\|");
				
				if (formatnameArray != null && formatnameArray.length > 0) {
					for (int i = 0; i < formatnameArray.length; i++) {
						Definition aDefinition = new Definition();
						aDefinition.setdName(formatnameArray[i]);
						if (formatcodeArray != null && formatcodeArray.length > 0) {
							aDefinition.setdUrlAdd(formatcodeArray[i]);
						}
						allDefinitions.add(aDefinition);
					}
				}
			}
		}
		return allDefinitions ;
	}
	
	/**
	 * Builds the JSON by hand, with eid and vid unquoted and pname quoted. For example, eid "5",
	 * vid "9" and pname "01" give {"eid":5,"vid":9,"pname":"01"}. No reply is handled.
	 */
	public void reportDownloadError(String eid,String vid,String pname){
		String paramsJson = "{\"eid\":" + eid + ",\"vid\":" + vid + ",\"pname\":\"" + pname + "\"}";
		RequestParams params = new RequestParams("data",paramsJson);
		getHttpHelper().send(REQUEST_LOG_ERROR, ApiUrls.API_LOG_ADD_ERROR,HttpMethod.POST, params);
	
	}
	
	
	/**
	 * Needs videoDetail, currentSource and currentVideoSource set, and vid numeric for
	 * Long.parseLong. When any of these fails, the exception is caught and neither a record nor a
	 * task is created.
	 */
	public void startDownload(String dUrl){
		try {
			MobclickAgent.onEvent(this, "DownloadVideo");
			// Joins the video name and the episode name with spaces removed, plus the URL's
			// extension; colons then become spaces. For example, "My Show", "Ep 2" and ".mp4" give
			// "MyShow_Ep2.mp4".
			String videoSaveName = videoDetail.getName().replace(" ", "") + "_" + currentSource.getPname().replace(" ", "") +DownloadFileUtils. getVideoExtension(dUrl);
			DownloadVideoFile downFile = new DownloadVideoFile(Long.parseLong(vid), dUrl,videoSaveName.replace(":", " ")) ;
			
			DownVideo downVideo = new DownVideo() ;
			downVideo.setVid(videoDetail.getVid());
			downVideo.setSid(this.sid);
			downVideo.setVideoName(videoDetail.getName());
			downVideo.setVideoLogo(videoDetail.getCover_url());
			downVideo.setVType(videoDetail.getVType());
			downVideo.setDownloadUrl(dUrl);
			downVideo.setCurrentProgress("0");
			downVideo.setTotalProgress("0");
			downVideo.setDownState(0);
			// Download time is stored as a string of epoch milliseconds.
			downVideo.setDownTime(System.currentTimeMillis()+"");
			downVideo.setDownDesc("下载中");
			downVideo.setLastNum(""+videoDetail.getLastNum());
			downVideo.setPname(""+currentSource.getPname());
			downVideo.setPvideourl(""+currentSource.getPvideourl());
			downVideo.setPdataurl(""+currentSource.getPdataurl());
			downVideo.setPapiurl(""+currentSource.getPapiurl());
			downVideo.setOrderid(""+currentSource.getOrderid());
			downVideo.setEid(""+currentVideoSource.getEid());
			downVideo.setHost(""+currentVideoSource.getHost());
			downVideo.setTitle(""+currentVideoSource.getTitle());
			downVideo.setrType(currentVideoSource == null ? 0 : currentVideoSource.getRType());
			downVideo.setDownloadFlag(currentVideoSource == null ? 0 : currentVideoSource.getDownloadFlag());
			downVideo.setWebType(webType);
			downVideo.setLocalSaveFilePath(downFile.getFileSavePath());
			downVideo.ensureSubId();
			
			
			// The record is saved before the task is queued, so the offline list has the entry
			// even when the manager reports the task as already present.
			DownVideoDao.getInstance(this).saveVideo(downVideo);
			
			startDownloadTask(downFile);
		} catch (Exception e) {
		}
	}
	
	/**
	 * A failed request only closes the dialog; no toast is shown and the request is not retried.
	 */
	@Override
	public void onRequestFailure(int id, int statusCode, Header[] header,
			String response) {
		ProgressDialog.cancle(false);
	}

	@Override
	protected void initData() {
		setContentView(R.layout.video_episode_layout) ;
		// quality is set here and set again in initQuality from a fresh SettingsStore.
		quality = new SettingsStore().getDownloadClarityString();
		this.sid = getIntent().getStringExtra("sid");
		this.vid = getIntent().getStringExtra("vid");
		this.webType = getIntent().getStringExtra("webtype");
		videoName = getIntent().getStringExtra("videoName");
		this.videoSources = (ArrayList<VideoSource>) getIntent().getSerializableExtra("videoSource");
		episodeGrid = (GridView) findViewById(R.id.episode_gridview) ;
		sourceLayout = (RelativeLayout) findViewById(R.id.source_ll);
		sourceLayout.setOnClickListener(this);
		videoFromView = (TextView) findViewById(R.id.video_from_tv);
		sourceLogo = (ImageView) findViewById(R.id.source_logo);
		videoFromView = (TextView) findViewById(R.id.video_from_tv);
		videoNameView = (TextView) findViewById(R.id.video_name);
		videoNameView.setText(""+videoName);
		episodeGrid.setOnItemClickListener(this);
		findViewById(R.id.backLayout).setOnClickListener(this);
		findViewById(R.id.see_downloading_btn).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		if (appSettings == null) {
			appSettings = new SettingsStore();
		}
		// The running-task limit comes from settings and is applied before this page's handler is
		// registered.
		downloadManager.setMaxRunningTaskLimit(appSettings.getMaxDownloadNum());
		downloadManager.registerUiHandler(mDownloadUIHandler);
		initQuality();
		// Runs after the extras are read, because it needs videoSources and sid.
		bindSourceView();
		
		
	}

	/**
	 * Copies the intent's source list into videoDetail and selects the source whose eid equals
	 * sid, then shows that source's label and logo. Without sources, the source bar is hidden.
	 */
	private void bindSourceView() {
		if (videoDetail != null && videoSources != null && videoSources.size() > 0) {
			videoDetail.setVideoSources(videoSources);
			for (int i = 0; i < videoSources.size(); i++) {
				if (videoSources.get(i).getEid().equals(this.sid)) {
					videoDetail.setCurrentVideoSource(videoSources.get(i));
					break ;
				}
			}
		}
		if (videoSources != null && videoSources.size() > 0) {
			// initFromSource maps a host to label→drawable pairs; the loop leaves the last pair
			// shown, and an unknown host shows its raw host with a generic logo.
			Map<String, Integer> map = VideoSourceAdapter.initFromSource().get(videoDetail.getCurrentVideoSource().getHost());
			if (map != null) {
				for (Map.Entry<String, Integer> entry : map.entrySet()) {
					videoFromView.setText(entry.getKey());
					sourceLogo.setBackgroundResource(entry.getValue());
				}
			}else {
				videoFromView.setText(videoDetail.getCurrentVideoSource().getHost());
				sourceLogo.setBackgroundResource(R.drawable.source_other);
			}
		}else {
			sourceLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on every return to the page, so download marks are rebuilt from fresh records after
	 * coming back from the offline list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		downVideos = DownVideoDao.getInstance(this).queryByVid(vid);
		loadVideoDetail() ;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		downloadManager.unregisterUiHandler(mDownloadUIHandler);
	}
	
	public void loadVideoDetail(){
		showProgressDialog();
		// vid is inserted unquoted, so vid "42" sends {"vid":42}.
		RequestParams params = new RequestParams("data","{\"vid\":" + vid + "}");
		getHttpHelper().send(EpisodeListUi.REQUEST_DETAIL,ApiUrls.DETAIL_URL,HttpMethod.POST, params);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes sources directly because the adapter wraps that same list.
		final Source aSource = sources.get(position);
		videoUrl = aSource.getPdataurl();
		// Web type 8 is refused before the episode becomes current or is marked.
		if (Integer.valueOf(webType) == 8) {
			ToastUtils.showStatusRes(R.string.source_from_cannot_download, ToastUtils.ToastType.OK);
			return ;
		}
		this.currentSource = aSource; 
		// Marks the tapped episode in the grid right away; markDownloadedSources resets marks from
		// saved records on the next load.
		aSource.setSelect(true);
		sources.set(position, aSource);
		episodeAdapter.notifyDataSetChanged();

		if (NetworkManager.getInstance().isNetworkAvailable()) {
			SettingsStore appSettings = new SettingsStore();
			// With mobile-data downloads allowed in settings, the request goes out on any network;
			// otherwise a non-Wi-Fi network asks first, and the dialog's confirm listener carries
			// this episode.
			if (appSettings.isNetworkDownload()) {
				requestPlayUrl(aSource);
			} else if (NetworkManager.getInstance().getNetworkType() != NetworkManager.TYPE_WIFI) {
				// 显示3G/4G网络提示框
				final CommonDialog dialog = new CommonDialog(this, CommonDialog.DIALOG_TIPS);
				dialog.setTips("提示", "继续离线缓存将消耗2G/3G/4G流量，是否要继续？", "继续离线", "取消离线", 0,
						new EpisodeSourceClickListener(this,aSource,dialog),
						new EpisodeDownloadCancelListener(this,dialog));
				dialog.showDialog();
			} else {
				requestPlayUrl(aSource);
			}
		} else {
			// 显示网络不可用提示框
			CommonDialog dialog = new CommonDialog(this, CommonDialog.DIALOG_CONFIRM);
			dialog.setTips("提示", "当前网络不可用,请检测网络设置", "确定", new EpisodeNetworkOkListener(this,dialog));
			dialog.showDialog();
		}
	}
	
	/**
	 * Builds the play request by hand. For example, webType "3", format "high" and pid 77 give
	 * {"playType":"mp4","webType":3,"format":"high","pid":77}.
	 */
	public void requestPlayUrl(Source aSource){
		showProgressDialog();
		int vwebType = Integer.parseInt(webType);
		
		String json = "{" +
				"\"playType\":\"mp4\"," +
				"\"webType\":" + vwebType + "," +
				"\"format\":\"" + format + "\"," +
				"\"pid\":" + aSource.getPid() + 
				"}" ;
		RequestParams params = new RequestParams("data",json);
		getHttpHelper().send(REQUEST_PLAY, ApiUrls.API_DETAIL_VIDEO_PLAY,HttpMethod.POST, params);
	}
	
	
	/**
	 * Looks up the task by the file's subId and type. For a new task, any files for this download
	 * are cleared through DownloadFileUtils before it is added; otherwise the user is told it is
	 * already listed.
	 */
	private void startDownloadTask(DownloadVideoFile downFile){
		if (downFile != null) {
			long taskId = downloadManager.getTaskIdWithSubId(downFile.getSubId(),downFile.getType());
			// STATE_FAILED: no task exists yet for this file
			if (downloadManager.getTaskState(taskId) == DownloadTask.STATE_FAILED) {
				ToastUtils.showStatusRes(R.string.donwload_in_list, ToastUtils.ToastType.OK);
				DownloadFileUtils.deleteDownloadFiles(downFile);
				downloadManager.addTask(downFile);
			}else {
				ToastUtils.showStatusRes(R.string.download_already, ToastUtils.ToastType.OK);
			}
		}
	}
	//=============================为选集设置已下载标识=======================================
	public void markDownloadedSources(){
		// Sets each episode's select flag to whether a saved record has its pname, so a mark left
		// from an earlier tap is cleared here.
		for (int i = 0; i < sources.size(); i++) {
			Source aSource = sources.get(i) ;
			boolean flag = isSourceDownloaded(aSource.getPname()) ;
			if (flag) {
				aSource.setSelect(true);
			}else {
				aSource.setSelect(false);
			}
			sources.set(i, aSource);
		}
	}
	
	/**
	 * Linear scan of this vid's records; episodes match by pname only.
	 */
	public boolean isSourceDownloaded(String pName){
		boolean flag = false ;
		for (DownVideo downVideo : downVideos) {
			if (pName.equals(downVideo.getPname())) {
				flag = true ;
				break ;
			}
		}
		return flag ;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_btn:
			Intent intent = new Intent(this,SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.backLayout :
			EpisodeListUi.this.finish();
			break ;
		case R.id.see_downloading_btn :
			Intent intent2 = new Intent(this,OfflineVideoUi.class);
			startActivity(intent2);
			break ;
		case R.id.source_ll :
			// The source picker opens only when the intent supplied at least one source.
			if (this.videoSources != null && this.videoSources.size() > 0) {
				sourceAdapter = new VideoSourceAdapter(this, videoSources);
				CommonDialog dialog = new CommonDialog(this, CommonDialog.DIALOG_LIST);
				dialog.setAdapter("选择下载源", sourceAdapter, new  DownloadSourceItemClickListener(this,dialog));
				dialog.showDialog(); 
			}
			break ;
		default:
			break;
		}
	}
	
	/**
	 * Returns 0 for null, "", or "null" in any case, and parses anything else. For example, "13"
	 * gives 13, while a non-numeric string throws NumberFormatException.
	 */
	public int pareStringToInt(String str){
		return null != str && !"null".equalsIgnoreCase(str) && !"".equals(str) ? Integer.parseInt(str) : 0;
	}
	
	private String getPlayUrlAt(List<Definition> definitions,int index)
	{
		String url = "";
		if (definitions != null && definitions.size() > 0) {
			if (index < definitions.size()) {
				url =  definitions.get(index).getPlayUrl();
			}else {
				url =  definitions.get(definitions.size()-1).getPlayUrl();
			}
		}
		return url;
	}
	
	/**
	 * Returns 0 when quality is empty; otherwise returns the first name matched without regard to
	 * case, or the last index when none matches. For example, with names A, B, C, quality "b"
	 * gives 1 and "X" gives 2.
	 */
	private int findDefinitionIndex(String quality,List<Definition> definitions){
		int index = 0 ;
		if (quality != null && !quality.equals("")) {
			index = definitions.size()-1 ;
			for (int i = 0; i < definitions.size(); i++) {
				if (quality.equalsIgnoreCase(definitions.get(i).getdName())) {
					index = i ;
					break ;
				}
			}
		}
		return index ;
	}
	/**
	 * Maps the three clarity labels to the normal, high and super formats; any other label leaves
	 * format unchanged.
	 */
	private void initQuality() {
		SettingsStore appSettings = new SettingsStore();
		quality = appSettings.getDownloadClarityString();
		if (quality != null&&!quality.equals("")) {
			if (quality.equals("标清")) {
				format = "normal";
			}else if (quality.equals("高清")) {
				format = "high";
			}else if(quality.equals("超清")){
				format = "super";
			}
		}
	}
	
	private void refreshStorage(){
		list = StorageUtils.getStorageVolumes(this);
		// The saved selection indexes the volume list; an index past it (its card removed) falls
		// back to the primary volume.
		int storageSelect = storageSettings.getSaveLocalAddress();
		if (storageSelect >= list.size()) {
			storageSelect = 0;
		}
		storageSettings.setSdcardPath(list.get(storageSelect).getPath());
		freeSize += list.get(storageSelect).getFreeSize();
		totalSize += list.get(storageSelect).getTotalSize();
	}

}
