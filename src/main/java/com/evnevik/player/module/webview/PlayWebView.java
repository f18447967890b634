/*
 * Browses a site page in a WebView and offers to favourite, play or download the video on it. The
 * page URL and webType come from the launching intent. Every navigation goes through
 * PlayWebViewClient, which tracks currentUrl, while PlayWebChromeClient fills videoName from the
 * page title. A download runs startDownload, then requestVideoUrl posts the page to the video API.
 * onRequestSuccess then either queues a DownloadVideoFile directly or sends a second request whose
 * reply supplies the final media URL.
 */
package com.evnevik.player.module.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.base.BaseAsyncHttpActivity;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.db.VideoFavDao;
import com.evnevik.player.module.download.DownloadManager;
import com.evnevik.player.module.download.DownloadTask;
import com.evnevik.player.module.http.HttpMethod;
import com.evnevik.player.module.model.Definition;
import com.evnevik.player.module.model.DownloadVideoFile;
import com.evnevik.player.module.model.VideoFavModel;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.ui.ResourceActivity;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.DownloadFileUtils;
import com.evnevik.player.module.util.JsonUtils;
import com.evnevik.player.module.util.Logger;
import com.evnevik.player.module.util.NetworkManager;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.util.StringUtils;
import com.evnevik.player.module.util.ToastUtils;
import com.evnevik.player.module.util.ToastUtils.ToastType;
import com.evnevik.player.module.widget.CommonDialog;
import com.evnevik.player.module.widget.ProgressDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PlayWebView extends BaseAsyncHttpActivity implements View.OnClickListener {

	/**
	 * Request codes passed to the HTTP helper; onRequestSuccess branches on them to tell the
	 * replies apart.
	 */
	private static final int REQUEST_VIDEO_PLAY = 2002;
	private final int REQUEST_TV_INFO = 40003;
	private final int REQUEST_LOCATION = 40006;
	private WebView webView;
	private WebChromeClient chromeClient = new PlayWebChromeClient(this);
	private String currentUrl;
	/**
	 * Static, so the definition chosen by the first successful lookup is kept for later pages and
	 * later PlayWebView instances; it is only filled while still null.
	 */
	public static Definition currentDefinition;
	/**
	 * Nothing in this class assigns it, so the webType 6 path looks up the empty name, which
	 * findDefinitionIndex maps to index 0.
	 */
	private String selectedFormat = "";
	private ImageView favoriteIcon;
	/**
	 * Set by PlayWebChromeClient from the page title; used as the favourite name, the player title
	 * and the download file name.
	 */
	String videoName;
	/**
	 * Site type from the intent, -1 when absent; values above 0 enable play, 8 blocks download,
	 * and 3 and 6 take the two-step download paths.
	 */
	int webType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playwebview);
		initView();
	}

	private void initView() {
		TextView titleText = (TextView) findViewById(R.id.top_left_name);
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.play).setOnClickListener(this);
		findViewById(R.id.download).setOnClickListener(this);
		findViewById(R.id.back_Btn).setOnClickListener(this);
		favoriteIcon = (ImageView) findViewById(R.id.videofav);
		favoriteIcon.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebChromeClient(chromeClient);
		titleText.setText("网页浏览器");
		// Intent extras are read before configureWebView and loadWebPage because the first load
		// uses currentUrl.
		Intent intent = getIntent();
		currentUrl = intent.getStringExtra("url");
		webType = intent.getIntExtra("webType", -1);
		configureWebView();
		loadWebPage();
	}

	private void loadWebPage() {
		// The client is installed before the first load so that page, too, clears the progress
		// dialog in onPageFinished.
		webView.setWebViewClient(new PlayWebViewClient());
		loadUrlWithProgress(webView, currentUrl);

	}

	private void configureWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAllowFileAccess(true);
		settings.setLoadWithOverviewMode(true);
	}

	@Override
	protected void initData() {
	}

	private void loadUrlWithProgress(WebView webView, String url) {
		// The dialog is dismissed by PlayWebViewClient.onPageFinished.
		showProgressDialog();
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is always consumed: it walks back through WebView history and only leaves
		// the screen when there is none.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
			onBackNavigated();
		} else {
			this.finish();
		}
	}

	/**
	 * Closes every activity listed in ResourceActivity.activeActivities, then this one; the home
	 * button uses it.
	 */
	public void close() {
		if (ResourceActivity.activeActivities != null) {
			for (final Activity ac : ResourceActivity.activeActivities)
				ac.finish();
		}
		finish();
	}

	class PlayWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each link is loaded by hand so the progress dialog shows and currentUrl follows the
			// navigation; returning true stops the WebView from loading it a second time.
			currentUrl = url;
			loadUrlWithProgress(view, url);
			Logger.logInfo("url = " + currentUrl);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Closes the dialog opened in loadUrlWithProgress, then records the finished URL and
			// shows whether it is already a favourite.
			ProgressDialog.cancle(false);
			currentUrl = url;
			Logger.logInfo("url = " + currentUrl);
			updateFavoriteIcon();
		}

	}

	private void updateFavoriteIcon() {
		if (VideoFavDao.getInstance(this).isFav(currentUrl)) {
			favoriteIcon.setImageResource(R.drawable.collection_icon_p);
		} else {
			favoriteIcon.setImageResource(R.drawable.collection_icon_n);
		}
	}

	private void showFavoriteIcon() {
		updateFavoriteIcon();
		favoriteIcon.setVisibility(View.VISIBLE);
	}

	private void onBackNavigated() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_Btn:
			goBack();
			break;
		case R.id.home:
			close();
			break;
		case R.id.videofav:
			// Adding a favourite saves videoName with currentUrl; the icon and success toast
			// change only if saveFav returns true, and an existing favourite just shows a notice.
			if (!VideoFavDao.getInstance(this).isFav(currentUrl)) {
				VideoFavModel favModel = new VideoFavModel();
				favModel.setName(videoName);
				favModel.setUrl(currentUrl);
				if (VideoFavDao.getInstance(this).saveFav(favModel)) {
					favoriteIcon.setImageResource(R.drawable.collection_icon_p);
					ToastUtils.showMessage("收藏成功", false);
				}
			} else
				ToastUtils.showMessage("已经收藏", false);
			Logger.error("videofav==onclick");
			break;
		case R.id.play:
			// Pages opened without a webType (value -1) cannot be played; otherwise the player
			// gets the WebView's current URL and the type.
			if (webType > 0) {
				Intent intent = new Intent(this, VideoViewBuffer.class);
				intent.putExtra("path", webView.getUrl());
				intent.putExtra("videoName", videoName);
				intent.putExtra("isLocalVideo", false);
				intent.putExtra("webType", webType);
				startActivity(intent);
			} else {
				ToastUtils.showStatus(getResources().getString(R.string.cannot_play_text), ToastType.OK);
			}
			Logger.error("url==" + currentUrl);
			break;
		case R.id.download:
			if (webType == 8) {
				ToastUtils.showStatusRes(R.string.source_from_cannot_download, ToastType.OK);
			} else
				startDownload(currentUrl, webType);
			break;
		}
	}
	/**
	 * Requests a download URL straight away when the network is up and either mobile downloads are
	 * allowed in settings or the device is on Wi-Fi. On a mobile connection without that setting,
	 * a tips dialog lets DownloadConfirmListener make the same request. With no network, only an
	 * alert is shown.
	 */
	private void startDownload(String url, int webType) {
		NetworkManager nw = NetworkManager.getInstance();
		if (nw.isNetworkAvailable()) {
			SettingsStore store = new SettingsStore();
			if (store.isNetworkDownload()) {
				requestVideoUrl(url, webType);
			} else {
				if (NetworkManager.getInstance().getNetworkType() == NetworkManager.TYPE_WIFI) {
					requestVideoUrl(url, webType);
				} else {
					final CommonDialog dialog = new CommonDialog(this, CommonDialog.DIALOG_TIPS);
					dialog.setTips("提示", "继续离线缓存将消耗2G/3G/4G流量，是否要继续？", "继续离线",
							"取消离线", 0, new DownloadConfirmListener(this, url, webType, dialog),
							new CancelDownloadClickListener(this, dialog));
					dialog.showDialog();
				}
			}
		} else {
			final CommonDialog dialog = new CommonDialog(this, CommonDialog.DIALOG_CONFIRM);
			dialog.setTips("提示", "当前网络不可用,请检测网络设置", "确定",
					new CloseDialogClickListener(this, dialog));
			dialog.showDialog();
		}
	}

	
	/**
	 * Posts the page URL without its query string, plus webType, to the video API as a JSON string
	 * in the data parameter; the reply returns under REQUEST_VIDEO_PLAY. For example, a URL ending
	 * in page.html?id=7 is sent ending in page.html.
	 */
	public void requestVideoUrl(String url, int webType) {
		String[] urlParts = url.split("\\?");
		RequestParams params = new RequestParams("data", "{\"playType\":\"mp4\",\"webType\":" + webType + ",\"webUrl\":\"" + urlParts[0] + "\"}");
		getHttpHelper().send(REQUEST_VIDEO_PLAY, ApiUrls.API_VIDEO_PLAY, HttpMethod.POST, params);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onPause() {
		super.onPause();
		// Forwards the lifecycle so the WebView pauses its extra processing, such as plugins and
		// scripts, while the screen is hidden; onResume undoes it.
		webView.onPause();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	public void onRequestSuccess(int requestCode, int statusCode, Header[] headers, String response) {
		if (requestCode == REQUEST_VIDEO_PLAY) {
			String playData = JsonUtils.getString(response, "playData");
			String description = JsonUtils.getString(playData, "description");
			// A missing description does not stop the flow; only a present value other than true
			// aborts with the cannot-download message.
			if (description != null && !description.equals("true")) {
				ToastUtils.showStatus(this.getResources().getString(R.string.VideoView_error_text_canot_download), ToastType.OK);
				return;
			}
			String getType = JsonUtils.getString(playData, "getType");
			List<Definition> definitions = parseDefinitions(playData);
			// With getType 0 the download URL comes from the parsed definitions. Any other value
			// only proceeds for webType 3 or 6, each of which makes a second request.
			if ("0".equals(getType)) {
				if (definitions != null && definitions.size() > 0) {
					if (null == currentDefinition) {
						currentDefinition = definitions.get(0);
					}
					// The stored definition name is matched case-insensitively, and an unmatched
					// name falls back to the last entry.
					int definitionIndex = this.findDefinitionIndex(currentDefinition.getdName(), definitions);
					String playUrl = getPlayUrlAt(definitions, definitionIndex);
					this.downloadVideo(playUrl, this.videoName);
				}
			} else {
				if (webType == 3) {
					String videoUrl = JsonUtils.getString(playData, "cVideoUrl");
					// cVideoUrl holds pipe-separated URLs; for webType 3 only the first is
					// requested, and its reply comes back as REQUEST_TV_INFO.
					String[] videoUrls = videoUrl != null ? videoUrl.split("\\|") : null;
					if (videoUrls != null && videoUrls.length > 0) {
						getHttpHelper().postJson(REQUEST_TV_INFO, videoUrls[0], currentUrl);
					} else {
						ToastUtils.showStatusRes(R.string.source_from_cannot_download, ToastType.OK);
						ProgressDialog.cancle(false);
					}
				} else if (webType == 6) {
					List<Definition> definitionsSimple = parseSimpleDefinitions(playData);
					int definitionIndex = this.findDefinitionIndex(selectedFormat, definitionsSimple);
					String videoUrl = JsonUtils.getString(playData, "cVideoUrl");
					String[] videoUrls = videoUrl != null ? videoUrl.split("\\|") : null;
					if (videoUrls != null && videoUrls.length > 0) {
						// The index into the pipe-separated URLs is clamped into range: with three
						// URLs an index of 5 becomes 2 and -1 becomes 0.
						if (definitionIndex >= videoUrls.length) {
							definitionIndex = videoUrls.length - 1;
						} else if (definitionIndex < 0) {
							definitionIndex = 0;
						}
						getHttpHelper().postJsonWithReferer(REQUEST_LOCATION, videoUrls[definitionIndex], currentUrl);
					} else {
						ToastUtils.showStatusRes(R.string.source_from_cannot_download, ToastType.OK);
						ProgressDialog.cancle(false);
					}
				}
			}
		} else if (requestCode == REQUEST_TV_INFO) {
			// The reply is a script assignment; removing the variable prefix leaves JSON whose
			// data.m3u field is the file to download.
			String data = response.replace("var tvInfoJs=", "");
			String info = JsonUtils.getString(data, "data");
			String m3u = JsonUtils.getString(info, "m3u");
			if (!StringUtils.isBlank(m3u)) {
				this.downloadVideo(m3u, this.videoName);
			} else {
				ProgressDialog.cancle(false);
			}
		} else if (requestCode == REQUEST_LOCATION) {
			// The reply's location field is the final media URL.
			String location = JsonUtils.getString(response, "location");
			if (!StringUtils.isBlank(location)) {
				this.downloadVideo(location, this.videoName);
			} else {
				ToastUtils.showStatusRes(R.string.source_from_cannot_download, ToastType.OK);
				ProgressDialog.cancle(false);
			}
		}
	}

	@Override
	public void onRequestFailure(int requestCode, int statusCode, Header[] headers, String response) {
	}

	/**
	 * find the index of the specified definition name
	 */
	private int findDefinitionIndex(String dName, List<Definition> definitions) {
		// A null or empty name gives 0; otherwise the first case-insensitive match wins and no
		// match gives the last index. With names SD and HD, hd gives 1 and 4K also gives 1; a
		// non-empty name against an empty list gives -1.
		if (dName == null || dName.equals(""))
			return 0;
		int def = definitions.size() - 1;
		for (int i = 0; i < definitions.size(); i++) {
			if (dName.equalsIgnoreCase(definitions.get(i).getdName())) {
				def = i;
				break;
			}
		}
		return def;
	}

	/**
	 * get play url of differet Definition
	 */
	private String getPlayUrlAt(List<Definition> definitions, int definitionIndex) {
		// Returns an empty string for a null or empty list, and the last definition's URL for an
		// index past the end, so index 7 over two definitions picks the second.
		String playUrl = "";
		if (definitions != null && definitions.size() > 0) {
			if (definitionIndex >= definitions.size()) {
				playUrl = definitions.get(definitions.size() - 1).getPlayUrl();
			} else {
				playUrl = definitions.get(definitionIndex).getPlayUrl();
			}
		}
		return playUrl;
	}

	/**
	 * The file name is videoName with spaces removed plus the extension DownloadFileUtils derives
	 * from playUrl, so My Show becomes MyShow followed by that extension.
	 */
	public void downloadVideo(String playUrl, String videoName) {
		addDownloadTask(new DownloadVideoFile(0, playUrl, videoName.replace(" ", "") + DownloadFileUtils.getVideoExtension(playUrl)));
	}

	private void addDownloadTask(DownloadVideoFile file) {
		if (file == null) {
			return;
		}
		DownloadManager manager = DownloadManager.getInstance(BobaVideoApplication.getInstance());
		// The existing task is looked up by the file's sub id and type. Only when that lookup
		// reports STATE_FAILED are leftover files deleted and a new task queued; any other state
		// shows the already-downloaded message.
		int state = manager.getTaskState(manager.getTaskIdWithSubId(file.getSubId(), file.getType()));
		if (state == DownloadTask.STATE_FAILED) {
			ToastUtils.showStatusRes(R.string.donwload_in_list, ToastType.OK);
			DownloadFileUtils.deleteDownloadFiles(file);
			manager.addTask(file);
		} else {
			ToastUtils.showStatusRes(R.string.download_already, ToastType.OK);
		}
	}

	/**
	 * parse definitions for page
	 */
	private List<Definition> parseDefinitions(String playData) {
		String formatCodeList;
		String videoUrls;
		String formats;
		int i;
		List<Definition> definitions = new ArrayList<Definition>();
		// An absent formatCodeList yields an empty list, which onRequestSuccess treats as nothing
		// to download.
		formatCodeList = JsonUtils.getString(playData, "formatCodeList");
		if (null == formatCodeList || formatCodeList.equals("")) {
			return definitions;
		}
		videoUrls = JsonUtils.getString(playData, "videoUrl");
		formats = JsonUtils.getString(playData, "formatList");
		if (formats != null && (!formats.equals(""))) {
			String[] formatCodeListArray = formatCodeList.split("\\|");
			String[] formatArray = formats.split("\\|");
			String[] playUrlArray = videoUrls.split("\\|");
			if (formatArray != null && formatArray.length > 0 && (playUrlArray != null && playUrlArray.length > 0)) {
				// Format names and play URLs are paired by position, and the count is the shorter
				// of the two lists. A format code is attached when one exists at that position.
				// With formatList SD|HD|FHD and videoUrl u1|u2, two definitions result.
				for (i = 0; i < formatArray.length && i < playUrlArray.length; i++) {
					Definition definition = new Definition();
					definition.setdName(formatArray[i]);
					if (formatCodeListArray != null && i < formatCodeListArray.length) {
						definition.setdUrlAdd(formatCodeListArray[i]);
					}
					definition.setPlayUrl(playUrlArray[i]);
					definitions.add(definition);
				}
			}
		}
		return definitions;
	}

	/**
	 * parse simple definitions for page
	 */
	private List<Definition> parseSimpleDefinitions(String playData) {
		String formatCodeList;
		String videoUrls;
		String formats;
		int i;
		List<Definition> definitions = new ArrayList<Definition>();
		formatCodeList = JsonUtils.getString(playData, "formatCodeList");
		if (null == formatCodeList || formatCodeList.equals("")) {
			return definitions;
		}
		videoUrls = JsonUtils.getString(playData, "videoUrl");
		formats = JsonUtils.getString(playData, "formatList");
		if (formats != null && (!formats.equals(""))) {
			String[] formatCodeListArray = formatCodeList.split("\\|");
			String[] formatArray = formats.split("\\|");
			String[] playUrlArray = videoUrls.split("\\|");
			if (formatArray != null && formatArray.length > 0) {
				// Unlike parseDefinitions, entries carry only a name and a format code, one per
				// formatList entry, with no play URL.
				for (i = 0; i < formatArray.length; i++) {
					Definition definition = new Definition();
					definition.setdName(formatArray[i]);
					if (formatCodeListArray != null && i < formatCodeListArray.length) {
						definition.setdUrlAdd(formatCodeListArray[i]);
					}
					definitions.add(definition);
				}
			}
		}
		return definitions;
	}

}
