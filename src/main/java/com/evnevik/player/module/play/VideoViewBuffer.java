/*
 * Plays a video from a path and a VideoDetail held in static fields. The static starters fill
 * those fields before launching, and initData then picks one of four routes. Online episodes go
 * from the episode list to play data to a chosen definition to a URL, and some URLs need another
 * m3u or location request. Each route ends in setVideoSource or onUrl. onUrl plays the URL, or for
 * requests offset by DOWNLOAD it saves a record and queues a download. Pausing saves history, and
 * a switch to mobile data pauses online play and asks the user.
 */
package com.evnevik.player.module.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.VideoDefinitionListAdapter;
import com.evnevik.player.module.adapter.VideoListJJAdapter;
import com.evnevik.player.module.adapter.VideoPlaySourceAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpActivity;
import com.evnevik.player.module.db.DownVideoDao;
import com.evnevik.player.module.db.PlayHistoryDao;
import com.evnevik.player.module.download.DownloadManager;
import com.evnevik.player.module.download.DownloadTask;
import com.evnevik.player.module.http.HttpMethod;
import com.evnevik.player.module.model.Definition;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.DownloadVideoFile;
import com.evnevik.player.module.model.PlayVideoHistroy;
import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.DownloadFileUtils;
import com.evnevik.player.module.util.ErrorCodes;
import com.evnevik.player.module.util.JsonUtils;
import com.evnevik.player.module.util.NetworkManager;
import com.evnevik.player.module.util.PlayerUtils;
import com.evnevik.player.module.util.ScreenUtils;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.util.StringUtils;
import com.evnevik.player.module.util.ToastUtils;
import com.evnevik.player.module.widget.CommonDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.SocialShare;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

/**
 * The player. The path is a local file, a resolver URL, an episode page whose current video
 * source is known (played through the server's episode list and play data) or, with the webType
 * extra, a web page resolved by the server.
 */
public class VideoViewBuffer extends BaseAsyncHttpActivity implements View.OnClickListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    /**
     * Request ids read back in onRequestSuccess. Each stays below DOWNLOAD so requestId % DOWNLOAD
     * recovers it: 12 % 10 = 2 is a play request for a download.
     */
    private static final int REQUEST_SOURCES = 1;
    private static final int REQUEST_PLAY = 2;
    private static final int REQUEST_M3U = 3;
    private static final int REQUEST_LOCATION = 4;
    private static final int REQUEST_RESOLVE = 5;
    /** Added to a request id whose answer leads to a download instead of playback. */
    private static final int DOWNLOAD = 10;
    /** Format codes in the order of the clarity settings (标清, 高清, 超清). */
    private static final String[] FORMATS = { "normal", "high", "super" };

    /**
     * Static so the starter methods can hand the detail to the new activity instance. It is shared
     * with every listener that reads VideoViewBuffer.videoDetail.
     */
    public static VideoDetail videoDetail;
    /** true: start the video from the beginning; false: resume where it was left. */
    public static boolean playFromStart;
    /**
     * true plays the path as given: it hides the online menu, keeps the player's own error
     * handling and stops the mobile-data prompt.
     */
    public static boolean isLocalVideo;
    /**
     * Set from the push extra in initData.
     */
    public static String appId;
    /**
     * Static so listeners such as DismissEpisodeClickListener can reach them. initData builds them
     * again on each creation.
     */
    static PopupWindow definitionWidget, episodeWidget, sourceWidget;
    static View sourceView, episodeView, lightLayout, soundLayout, pauseLayout;
    static String videoSourceName;

    VideoView videoView;
    MediaController mediaController;
    View makeLayout;
    AudioManager audioManager;
    SeekBar soundSeekBar;
    TextView loadingText;
    SettingsStore playSettings = new SettingsStore();
    /**
     * Position in videoDetail's definition list picked by the last playback onPlayData.
     */
    int definitionIndex;
    /**
     * Code of the definition chosen in the popup. When non-null it overrides the clarity setting
     * for playback requests. A resumed play starts with the code of the definition it was left in.
     */
    String definitionCode;
    int sourceIndex;
    VideoSource videoSource;
    ListView sourceList, episodeList, definitionList;
    /**
     * Milliseconds to seek to before starting. It is 0 for a fresh play or when no history exists.
     */
    long savedPosition;
    /** The page the video comes from (the played file for local videos). */
    String webUrl;
    /**
     * Sent unquoted as a JSON number in each play-data request. It starts from the intent extra
     * ("0" when absent) and is replaced by the video source's web type.
     */
    private String webType;
    private final Handler handler = new PlayerMessageHandler(this);
    /**
     * Delayed message 0 ends the three-second bar display started in onClick.
     */
    private final Handler hideHandler = new HideViewsHandler(this);
    private final NetworkReceiver networkReceiver = new NetworkReceiver();
    private OrientationEventListener orientationListener;

    /**
     * Only a path starting with http counts as online. Any other path, null included, is treated
     * as local.
     */
    public static void startPlayer(Context context, String path, VideoDetail detail, boolean fresh) {
        context.startActivity(playerIntent(context, path, detail, fresh, !isWebPath(path)));
    }

    /**
     * Forces local handling even for an http path, so initData plays the path directly without
     * server requests.
     */
    public static void startPlayerOffline(Context context, String path, VideoDetail detail, boolean fresh) {
        context.startActivity(playerIntent(context, path, detail, fresh, true));
    }

    /**
     * Same as startPlayer plus FLAG_ACTIVITY_NEW_TASK, which the platform needs when the context
     * is not an Activity.
     */
    public static void startPlayerNewTask(Context context, String path, VideoDetail detail, boolean fresh) {
        context.startActivity(playerIntent(context, path, detail, fresh, !isWebPath(path))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The statics are written when the intent is built, so a second call before the activity
     * starts replaces the first call's detail and flags.
     */
    private static Intent playerIntent(Context context, String path, VideoDetail detail, boolean fresh,
            boolean local) {
        videoDetail = detail;
        playFromStart = fresh;
        isLocalVideo = local;
        return new Intent(context, VideoViewBuffer.class).putExtra("path", path);
    }

    /**
     * Also true for https, since only the prefix is compared.
     */
    private static boolean isWebPath(String path) {
        return path != null && path.startsWith("http");
    }

    /**
     * Intent extras can override what the starters stored. Each of the two extra blocks replaces
     * videoDetail, and the push block runs second, so its detail wins when both extras are
     * present.
     */
    @Override
    protected void initData() {
        setContentView(R.layout.video_view_buffer);
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        if (intent.hasExtra("isLocalVideo")) {
            // The local lists and the web browser describe the video by extras only.
            isLocalVideo = intent.getBooleanExtra("isLocalVideo", false);
            playFromStart = true;
            videoDetail = new VideoDetail();
            videoDetail.setName(intent.getStringExtra("videoName"));
        }
        if (intent.getBooleanExtra("xiaomi", false)) {
            // A push notification carries its own video, whatever was played since it arrived.
            videoDetail = (VideoDetail) intent.getSerializableExtra("videoDetail");
            appId = intent.getStringExtra("appId");
            playFromStart = true;
            isLocalVideo = false;
        }
        // getIntExtra falls back to 0, so the field becomes "0" when the extra is absent.
        webType = String.valueOf(intent.getIntExtra("webType", 0));
        webUrl = path;
        videoView = (VideoView) findViewById(R.id.videoView);
        mediaController = (MediaController) findViewById(R.id.mediaController);
        loadingText = (TextView) findViewById(R.id.loadingText);
        lightLayout = findViewById(R.id.lightLayout);
        soundLayout = findViewById(R.id.soundLayout);
        pauseLayout = findViewById(R.id.pauseLayout);
        makeLayout = findViewById(R.id.makeLayout);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new PlaybackPreparedListener(this));
        videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnVideoViewClickListener(new VideoClickListener(this));
        mediaController.setOnClickMenuBtnListener(new MenuClickListener(this));
        mediaController.mScaleButton.setImageResource(R.drawable.player_layout_stretch);
        pauseLayout.setOnClickListener(new ResumePlaybackClickListener(this));
        makeLayout.setOnClickListener(new DismissViewClickListener(this));
        findViewById(R.id.lightButton).setOnClickListener(this);
        findViewById(R.id.soundButton).setOnClickListener(this);
        SeekBar lightSeekBar = (SeekBar) findViewById(R.id.lightSeekBar);
        // Starts at the system brightness, or 128 when that setting is missing.
        lightSeekBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128));
        lightSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        soundSeekBar = (SeekBar) findViewById(R.id.soundSeekBar);
        // The bar's range equals the music stream's step count, so progress maps one-to-one onto
        // volume.
        soundSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        soundSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        soundSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

        // The three popups share one layout, and each gets its own background-tap and row
        // listeners.
        episodeView = getLayoutInflater().inflate(R.layout.video_popup_list, null);
        episodeList = popupList(episodeView, new DismissEpisodeClickListener(this), new EpisodeItemClickListener(this));
        episodeWidget = popup(episodeView);
        sourceView = getLayoutInflater().inflate(R.layout.video_popup_list, null);
        sourceList = popupList(sourceView, new DismissSourceClickListener(this), new SourceItemClickListener(this));
        sourceWidget = popup(sourceView);
        View definitionView = getLayoutInflater().inflate(R.layout.video_popup_list, null);
        definitionList = popupList(definitionView, new DismissPopupClickListener(this), new DefinitionItemClickListener(this));
        definitionWidget = popup(definitionView);

        // Unregistered in onDestroy. The receiver ignores the sticky broadcast delivered on
        // registration.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                handler.obtainMessage(65537, orientation, 0).sendToTarget();
            }
        };
        orientationListener.enable();
        mediaController.show();

        // videoDetail must be non-null here, because the starters store whatever detail the caller
        // passes.
        VideoSource current = videoDetail.getCurrentVideoSource();
        Definition resumed = videoDetail.getCurrentDefinition();
        if (!playFromStart && resumed != null && !StringUtils.isEmpty(resumed.getdUrlAdd())) {
            definitionCode = resumed.getdUrlAdd(); // a resumed play keeps the definition it was left in
        }
        // The source, episode and definition menus only apply to an online episode with a known
        // video source.
        mediaController.setOnlineMenuVisible(!isLocalVideo && current != null);
        // Route order: a webType extra wins over everything, then an online episode with a current
        // video source, then a resolver URL. Anything else is played as given.
        if (intent.getIntExtra("webType", 0) > 0) {
            // Only the part before the first question mark is sent as the page URL.
            requestPlayData(REQUEST_PLAY, ApiUrls.API_VIDEO_PLAY, "\"webUrl\":\"" + path.split("\\?")[0] + "\"");
        } else if (!isLocalVideo && current != null) {
            // A detail without a source list gets a one-item list of the current source, so the
            // marking and the source adapter have data.
            if (videoDetail.getVideoSources() == null) {
                videoDetail.setVideoSources(new ArrayList<VideoSource>(Collections.singletonList(current)));
            }
            markSelectedVideoSource();
            sourceList.setAdapter(new VideoPlaySourceAdapter(this, videoDetail.getVideoSources()));
            requestSources(current.getEid());
        } else if (!isLocalVideo && path.startsWith(ApiUrls.VPSKY_PARSE_URL)) {
            // The resolver's reply is turned into a play URL in the REQUEST_RESOLVE branch.
            getHttpHelper().postJson(REQUEST_RESOLVE, path, null);
        } else {
            setVideoSource(path);
        }
    }

    /**
     * A tap on the popup background runs onClick. Taps on list rows go to onItemClick.
     */
    private ListView popupList(View content, View.OnClickListener onClick,
            AdapterView.OnItemClickListener onItemClick) {
        content.setOnClickListener(onClick);
        ListView list = (ListView) content.findViewById(R.id.popupList);
        list.setOnItemClickListener(onItemClick);
        return list;
    }

    private PopupWindow popup(View content) {
        // A third of the screen wide and full height. The last argument makes the popup focusable,
        // so it takes touches and the back key.
        return new PopupWindow(content, ScreenUtils.getScreenWidth() / 3, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    /** Plays a file or media URL, from the start or (playFromStart false) from the saved position. */
    void setVideoSource(String path) {
        Source source = videoDetail.getCurrentSource();
        // History is looked up only for a resumed play of a known episode, keyed by video id and
        // episode orderid.
        PlayVideoHistroy history = playFromStart || source == null ? null
                : PlayHistoryDao.getInstance(this).getHistory(videoDetail.getVid(), source.getOrderid());
        // The stored position is text parsed as a long, so "93000" seeks to 93 seconds.
        savedPosition = playFromStart || history == null ? 0 : Long.parseLong(history.getCurrent());
        int vType = pareStringToInt(videoDetail.getVType());
        boolean episodic = vType == 2 || vType == 3 || vType == 4 || vType == 13 || vType == 14;
        mediaController.setVideoName(episodic && source != null ? videoDetail.getName() + " （" + source.getPname() + "）"
                : videoDetail.getName());
        loadingText.setVisibility(View.VISIBLE);
        // Clearing pending message 2 first leaves a single copy in the queue.
        handler.removeMessages(2);
        handler.sendEmptyMessage(2);
        videoView.setVideoPath(path);
        // The seek comes before start, so playback begins at the saved point, or at 0 for a fresh
        // play.
        videoView.seekTo((int) savedPosition);
        videoView.start();
    }

    void requestSources(String eid) {
        // eid is placed in the JSON without quotes, as a number.
        getHttpHelper().send(REQUEST_SOURCES, ApiUrls.API_DETAIL_SOURCES, HttpMethod.POST,
                new RequestParams("data", "{\"eid\":" + eid + "}"));
    }

    void requestPlay(VideoSource vs, Source s) {
        // The episode popup is closed before the new episode's data is requested.
        episodeWidget.dismiss();
        requestPlayInfo(vs, s);
    }

    /** Asks the server for the episode's play data in the chosen definition or the play clarity. */
    void requestPlayInfo(VideoSource vs, Source s) {
        webType = vs.getWebType();
        // The page URL becomes the episode's. openInBrowser uses it, and so do the m3u and
        // location requests in onPlayData.
        webUrl = s.getPvideourl();
        episodeList.invalidateViews();
        // The popup's chosen definition wins. Otherwise the play clarity indexes FORMATS: setting
        // 1 gives "high".
        String format = definitionCode != null ? definitionCode : FORMATS[playSettings.getPlayClarity()];
        requestPlayData(REQUEST_PLAY, ApiUrls.API_DETAIL_VIDEO_PLAY, "\"format\":\"" + format + "\",\"pid\":" + s.getPid());
    }

    /** Asks for the episode's MP4 in the download clarity, to download it. */
    void requestMp4ByFormat(Source s, String webType) {
        // Sets webType for the shared request body. The download clarity is used and
        // definitionCode is ignored.
        this.webType = webType;
        // Id 2 + 10 = 12 marks the answer as a download.
        requestPlayData(REQUEST_PLAY + DOWNLOAD, ApiUrls.API_DETAIL_VIDEO_PLAY, "\"format\":\""
                + FORMATS[playSettings.getDownloadClarity()] + "\",\"pid\":" + s.getPid());
    }

    private void requestPlayData(int requestId, String url, String fields) {
        // The body is one JSON object under the key data. With webType "0" and fields \"pid\":7 it
        // reads {"playType":"mp4","webType":0,"pid":7}.
        getHttpHelper().send(requestId, url, HttpMethod.POST,
                new RequestParams("data", "{\"playType\":\"mp4\",\"webType\":" + webType + "," + fields + "}"));
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Header[] headers, String response) {
        // Ids above 10 are downloads, and the remainder selects the branch: 13 is an m3u answer
        // for a download.
        boolean download = requestId > DOWNLOAD;
        switch (requestId % DOWNLOAD) {
        case REQUEST_SOURCES:
            List<Source> sources = JsonUtils.fromJsonArray(JsonUtils.getString(response, "sources"), Source.class);
            // An empty episode list sends the same message 1 that onError sends for online videos.
            if (sources == null || sources.isEmpty()) {
                handler.sendEmptyMessage(1);
                return;
            }
            // Sorted by descending orderid; the current episode is kept by name, else the first.
            Collections.sort(sources, new Source());
            videoDetail.setSources(sources);
            int index = indexOfSource(videoDetail.getCurrentSource());
            // With no name match the last index is used: with 20 episodes, index 19.
            index = index >= 0 ? index : sources.size() - 1;
            Source source = sources.get(index);
            videoDetail.setCurrentSource(source);
            episodeList.setAdapter(new VideoListJJAdapter(this, videoDetail));
            // Scrolls the episode list to the current episode.
            episodeList.setSelection(index);
            requestPlayInfo(videoDetail.getCurrentVideoSource(), source);
            break;
        case REQUEST_PLAY:
            onPlayData(JsonUtils.getString(response, "playData"), download);
            break;
        case REQUEST_M3U:
            // Strips the script prefix so the rest parses as JSON, then reads m3u inside data.
            onUrl(JsonUtils.getString(JsonUtils.getString(response.replace("var tvInfoJs=", ""), "data"), "m3u"), download);
            break;
        case REQUEST_LOCATION:
            onUrl(JsonUtils.getString(response, "location"), download);
            break;
        case REQUEST_RESOLVE:
            // Resolver answers always lead to playback, never to a download.
            onUrl(PlayerUtils.getPlayUrl(ErrorCodes.TYPE_1, response), false);
            break;
        default:
            break;
        }
    }

    @Override
    public void onRequestFailure(int requestId, int statusCode, Header[] headers, String response) {
        // Every failed request, downloads included, shows the same toast. Nothing is retried.
        ToastUtils.showStatusRes(R.string.network_exception, ToastUtils.ToastType.OK);
    }

    /**
     * Picks the definition (the one chosen in the popup, else the clarity setting's, else the
     * last) and gets its URL: directly (getType "0"), or through a tvinfo page (webType 3) or a
     * location answer.
     */
    private void onPlayData(String playJson, boolean download) {
        List<Definition> definitions = new ArrayList<Definition>();
        // Names and codes are parallel lists split on |. The nth name pairs with the nth code, so
        // "标清|高清" with "normal|high" gives two definitions.
        String names = JsonUtils.getString(playJson, "formatList");
        String codes = JsonUtils.getString(playJson, "formatCodeList");
        if (!StringUtils.isEmpty(names) && !StringUtils.isEmpty(codes)) {
            String[] codeArray = codes.split("\\|");
            for (String name : names.split("\\|")) {
                Definition definition = new Definition();
                definition.setdName(name);
                // Needs at least as many codes as names.
                definition.setdUrlAdd(codeArray[definitions.size()]);
                definitions.add(definition);
            }
        }
        // Play data without description "true", or with no definitions, counts as having no URL.
        if (!"true".equals(JsonUtils.getString(playJson, "description")) || definitions.isEmpty()) {
            onUrl(null, download);
            return;
        }
        String clarity = download ? playSettings.getDownloadClarityString() : playSettings.getPlayClarityString();
        // The last definition is the fallback when nothing matches.
        int index = definitions.size() - 1;
        for (int i = 0; i < definitions.size(); i++) {
            Definition definition = definitions.get(i);
            // For playback with a popup choice the match is by code. Otherwise, and for every
            // download, the clarity name is matched.
            if (!download && definitionCode != null ? definitionCode.equals(definition.getdUrlAdd())
                    : clarity.equals(definition.getdName())) {
                index = i;
                break;
            }
        }
        // Only playback updates the definition state, so a download leaves the popup and the
        // current definition untouched.
        if (!download) {
            definitionIndex = index;
            videoDetail.setmDefinition(definitions);
            videoDetail.setCurrentDefinition(definitions.get(index));
            initDefinitionWidget();
        }
        boolean direct = "0".equals(JsonUtils.getString(playJson, "getType"));
        String[] urls = JsonUtils.getString(playJson, direct ? "videoUrl" : "cVideoUrl").split("\\|");
        // The URL list runs parallel to the definitions. A shorter list falls back to its last
        // entry: index 2 with two URLs takes urls[1].
        String url = urls[Math.min(index, urls.length - 1)];
        if (direct) {
            onUrl(url, download);
        } else if ("3".equals(webType)) {
            // The page URL goes as the request body, and the download offset keeps the answer
            // routed to the download branch.
            getHttpHelper().postJson(REQUEST_M3U + (download ? DOWNLOAD : 0), url, webUrl);
        } else {
            getHttpHelper().postJsonWithReferer(REQUEST_LOCATION + (download ? DOWNLOAD : 0), url, webUrl);
        }
    }

    private void onUrl(String url, boolean download) {
        // An empty URL means a toast for a download, or the failure message 1 for playback.
        if (StringUtils.isEmpty(url)) {
            if (download) {
                ToastUtils.showStatusRes(R.string.VideoView_error_text_canot_download, ToastUtils.ToastType.OK);
            } else {
                handler.sendEmptyMessage(1);
            }
        } else if (download) {
            startDownload(url);
        } else {
            setVideoSource(url);
        }
    }

    void initDefinitionWidget() {
        // Without definition data the previous adapter, if any, stays in place.
        if (videoDetail.getmDefinition() != null && videoDetail.getCurrentDefinition() != null) {
            definitionList.setAdapter(new VideoDefinitionListAdapter(this, videoDetail));
        }
    }

    /**
     * Marks every source whose eid matches the current one and clears the rest. It needs a current
     * video source.
     */
    void markSelectedVideoSource() {
        VideoSource current = videoDetail.getCurrentVideoSource();
        for (VideoSource vs : videoDetail.getVideoSources()) {
            vs.setSelect(vs.getEid().equals(current.getEid()));
        }
        mediaController.setVideoSourceName(current.getHost());
    }

    /** Index of the episode with the same name in the episode list, or -1. */
    int indexOfSource(Source source) {
        List<Source> sources = videoDetail.getSources();
        // The match is by episode name, not orderid, so the current episode is found again in a
        // freshly sorted list. A null episode or list gives -1.
        for (int i = 0; source != null && sources != null && i < sources.size(); i++) {
            if (sources.get(i).getPname().equals(source.getPname())) {
                return i;
            }
        }
        return -1;
    }

    int pareStringToInt(String str) {
        // null, empty or "null" (in any case) give 0. Any other non-numeric text throws
        // NumberFormatException.
        return null != str && !"null".equalsIgnoreCase(str) && !"".equals(str) ? Integer.parseInt(str) : 0;
    }

    void openInBrowser() {
        // webUrl is the episode's page, the webType page or, for a local video, the played path.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
    }

    void share() {
        // The shared text is the current video name after a fixed prefix, and ShareListener
        // receives the outcome.
        SocialShare.share(this, getString(R.string.vitamio_demo_name), "我正在看：" + videoDetail.getName()
                + " http://www.videoapp.example/apk/video.apk", new ShareListener(this));
    }

    boolean hasDownloaded(String pname, List<DownVideo> list) {
        // Matches by episode name only and stops at the first equal pname.
        for (DownVideo downVideo : list) {
            if (pname.equals(downVideo.getPname())) {
                return true;
            }
        }
        return false;
    }

    /** Downloads the episode, asking first on mobile data unless the settings allow it. */
    void downloadEpisode(Source source, VideoSource vSource) {
        // With no network only a notice appears. On non-Wi-Fi without the download permission a
        // confirm dialog asks first. Otherwise the request is sent at once.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            CommonDialog dialog = new CommonDialog(this, CommonDialog.DIALOG_CONFIRM);
            dialog.setTips("提示", "当前网络不可用,请检测网络设置", "确定", new CloseDialogClickListener(this, dialog));
            dialog.showDialog();
        } else if (!playSettings.isNetworkDownload() && NetworkManager.getInstance().getNetworkType() != NetworkManager.TYPE_WIFI) {
            CommonDialog dialog = new CommonDialog(this, CommonDialog.DIALOG_TIPS);
            dialog.setTips("提示", "继续离线缓存将消耗2G/3G/4G流量，是否要继续？", "继续离线", "取消离线", 0,
                    new ConfirmDownloadClickListener(this, source, vSource, dialog),
                    new CancelDialogClickListener(this, dialog));
            dialog.showDialog();
        } else {
            requestMp4ByFormat(source, vSource.getWebType());
        }
    }

    private void startDownload(String url) {
        Source source = videoDetail.getCurrentSource();
        VideoSource vSource = videoDetail.getCurrentVideoSource();
        // Spaces are removed and colons later become spaces: name "A: B" with episode "Ep 1" gives
        // "A B_Ep1" before the extension.
        String saveName = videoDetail.getName().replace(" ", "") + "_" + source.getPname().replace(" ", "")
                + DownloadFileUtils.getVideoExtension(url);
        DownloadVideoFile file = new DownloadVideoFile(videoDetail.getVid(), url, saveName.replace(":", " "));
        DownVideo downVideo = new DownVideo();
        downVideo.setVid(videoDetail.getVid());
        downVideo.setSid(vSource.getEid());
        downVideo.setVideoName(videoDetail.getName());
        downVideo.setVideoLogo(videoDetail.getCover_url());
        downVideo.setVType(videoDetail.getVType());
        downVideo.setDownloadUrl(url);
        downVideo.setCurrentProgress("0");
        downVideo.setTotalProgress("0");
        downVideo.setDownState(0);
        downVideo.setDownTime(System.currentTimeMillis() + "");
        downVideo.setDownDesc("下载中");
        downVideo.setLastNum("" + videoDetail.getLastNum());
        downVideo.setPname(source.getPname());
        downVideo.setPvideourl(source.getPvideourl());
        downVideo.setPdataurl(source.getPdataurl());
        downVideo.setPapiurl(source.getPapiurl());
        downVideo.setOrderid(source.getOrderid());
        downVideo.setEid(vSource.getEid());
        downVideo.setHost(vSource.getHost());
        downVideo.setTitle(vSource.getTitle());
        downVideo.setrType(vSource.getRType());
        downVideo.setDownloadFlag(vSource.getDownloadFlag());
        downVideo.setWebType(vSource.getWebType());
        downVideo.setLocalSaveFilePath(file.getFileSavePath());
        downVideo.ensureSubId();
        // The record is saved before the task check, so it is written even when the toast reports
        // an existing download.
        DownVideoDao.getInstance(this).saveVideo(downVideo);
        DownloadManager manager = DownloadManager.getInstance(this);
        // A task is queued only when the state for this sub-id is STATE_FAILED, and its old files
        // are deleted first. Any other state shows the already-downloaded toast.
        if (manager.getTaskState(manager.getTaskIdWithSubId(file.getSubId(), file.getType())) == DownloadTask.STATE_FAILED) {
            ToastUtils.showStatusRes(R.string.donwload_in_list, ToastUtils.ToastType.OK);
            DownloadFileUtils.deleteDownloadFiles(file);
            manager.addTask(file);
        } else {
            ToastUtils.showStatusRes(R.string.download_already, ToastUtils.ToastType.OK);
        }
    }

    /** The brightness and volume buttons show their bar for three seconds. */
    @Override
    public void onClick(View v) {
        (v.getId() == R.id.lightButton ? lightLayout : soundLayout).setVisibility(View.VISIBLE);
        // Restarting the timer keeps the bar up for three seconds after the latest tap.
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /** An online video that cannot play suggests another source; a local one gets the system's message. */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled. Local videos return false and get no message
        // 1.
        if (!isLocalVideo) {
            handler.sendEmptyMessage(1);
        }
        return !isLocalVideo;
    }

    /** The loading text with the buffered percentage shows while the video buffers. */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Any info other than buffering start hides the loading text and drops pending message 2.
        boolean buffering = what == MediaPlayer.MEDIA_INFO_BUFFERING_START;
        handler.removeMessages(2);
        if (buffering) {
            handler.sendEmptyMessage(2);
        }
        loadingText.setVisibility(buffering ? View.VISIBLE : View.GONE);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, so the position survives leaving the screen. A duration of 0 or
        // less is stored as 0.
        PlayerUtils.saveHistory(videoDetail, videoView.getCurrentPosition(),
                videoView.getDuration() > 0 ? videoView.getDuration() : 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A queued loading update is dropped before the views go away.
        handler.removeMessages(2);
        unregisterReceiver(networkReceiver);
        orientationListener.disable();
        // The popups live in static fields, so they are closed here rather than left showing.
        episodeWidget.dismiss();
        sourceWidget.dismiss();
        definitionWidget.dismiss();
    }

    /** Pauses an online video and asks when the network turns to mobile data. */
    class NetworkReceiver extends BroadcastReceiver {
        final VideoViewBuffer videoViewBuffer = VideoViewBuffer.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on a real change to mobile data during an online video, and only while the
            // network notify setting is off.
            if (!isInitialStickyBroadcast() && !isLocalVideo && !playSettings.isNetworkNotify()
                    && NetworkManager.getInstance().getNetworkType() == NetworkManager.TYPE_MOBILE) {
                videoView.pause();
                CommonDialog dialog = new CommonDialog(videoViewBuffer, CommonDialog.DIALOG_TIPS);
                dialog.setTips("提示", "继续播放将消耗2G/3G/4G流量，是否要继续？", "继续播放", "取消播放",
                        new ResumePlayClickListener(this, dialog), new DialogDismissClickListener(this, dialog));
                dialog.showDialog();
            }
        }
    }
}
