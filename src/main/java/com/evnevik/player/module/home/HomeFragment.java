/*
 * Runs the home screen: six square shortcut buttons that open other screens, and a grid of play
 * history read from PlayHistoryDao. onCreateView inflates the layout, onActivityCreated binds the
 * views and registers a connectivity receiver, and onResume reloads and sorts the history and
 * rebuilds the grid adapter each time, so the views found in initViews must exist before onResume
 * runs. A history tap goes through PlayHistoryItemClickListener to checkNetworkAndPlay, which may
 * show a CommonDialog whose listeners call back into playHistoryItem. playHistoryItem plays a
 * matching downloaded file when there is one and the stream URL otherwise.
 */
package com.evnevik.player.module.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.HomePlayHistoryAdapter;
import com.evnevik.player.module.adapter.SearchHistoryDataAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpFragment;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.common.ResultCallback;
import com.evnevik.player.module.db.DownVideoDao;
import com.evnevik.player.module.db.PlayHistoryDao;
import com.evnevik.player.module.db.SearchHistoryDao;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.PlayVideoHistroy;
import com.evnevik.player.module.model.SearchKey;
import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.receiver.NetworkStateReceiver;
import com.evnevik.player.module.setting.Setting;
import com.evnevik.player.module.ui.LocalVideoUi;
import com.evnevik.player.module.ui.MyChasingVideoActivity;
import com.evnevik.player.module.ui.OfflineVideoUi;
import com.evnevik.player.module.ui.PlayVideoHistroyActivity;
import com.evnevik.player.module.ui.ResourceActivity;
import com.evnevik.player.module.util.NetworkManager;
import com.evnevik.player.module.util.PlayerUtils;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.widget.CommonDialog;
import com.evnevik.player.module.widget.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

public class HomeFragment extends BaseAsyncHttpFragment implements View.OnClickListener{
    public ImageView headerImage;
    public TextView videoButton;
    private TextView downloadButton;
    private TextView followButton;
    private TextView settingButton;
    private TextView internetButton;
    private TextView zeroButton;
    private MyGridView historyGrid;
    private HomePlayHistoryAdapter historyAdapter;
    /**
     * Package-private so PlayHistoryItemClickListener can index it by grid position; onResume
     * replaces it and hands the same list to the adapter, so positions and entries stay aligned.
     */
    List<PlayVideoHistroy> playVideoHistroys = new ArrayList<PlayVideoHistroy>();
    private ResultCallback callback;
    /**
     * Package of the external app that the main_zero button tries first.
     */
    private static final String ANYSHARE_PACKAGE = "com.lenovo.anyshare";
    private NetworkStateReceiver networkReceiver;
    private SearchHistoryDao searchHistoryDao;
    private View rootView;
    private LinearLayout noDataLayout;
    private LinearLayout headerLayout;

    private ListView searchListView;
    private EditText searchEdit;
    private SearchHistoryDataAdapter searchHistoryAdapter;
    private List<SearchKey> searchKeys = new ArrayList<SearchKey>();
    private static int sCounter = 0;

    public HomeFragment(){
    }

    /**
     * Keeps the callback; the no-argument constructor leaves it null.
     */
    public HomeFragment(ResultCallback callback){
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; rootView is kept for initViews to search.
        rootView = inflater.inflate(R.layout.main_frgment_layout, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, not just once, so history written while another screen was in
        // front shows when the user comes back.
        playVideoHistroys = PlayHistoryDao.getInstance(getActivity()).getAllHistory();
        if(null==playVideoHistroys || playVideoHistroys.size()==0){
            noDataLayout.setVisibility(View.VISIBLE);
        }else{
            noDataLayout.setVisibility(View.GONE);
        }
        // The order comes from the Comparator that PlayVideoHistroy supplies; the adapter and the
        // click listener both see this sorted order.
        Collections.sort(playVideoHistroys,new PlayVideoHistroy());
        // A fresh adapter is built because the list object itself was replaced, so the old adapter
        // would still show the previous list.
        historyAdapter = new HomePlayHistoryAdapter(getActivity(), playVideoHistroys);
        historyGrid.setAdapter(historyAdapter);
        historyGrid.setOnItemClickListener(new PlayHistoryItemClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews reads rootView, so it must run after onCreateView; the fragment lifecycle
        // calls onActivityCreated after onCreateView and before onResume, which needs historyGrid
        // and noDataLayout.
        initViews();
        // A new receiver is registered on the activity each time the view is created, and
        // unregistered when it is destroyed.
        networkReceiver = new NetworkStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 设置优先级
        intentFilter.setPriority(1000);
        getActivity().registerReceiver(networkReceiver, intentFilter);// 注册
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated; Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so each view creation
        // and destruction must stay matched.
        getActivity().unregisterReceiver(networkReceiver);
    }

    /**
     * Playback happens only after the network checks. With no network, a tip dialog is shown. With
     * a network type other than TYPE_WIFI, the user must confirm first, unless isNetworkNotify is
     * set. Otherwise the item plays at once.
     */
    final void checkNetworkAndPlay(final PlayVideoHistroy history) {
        // Availability is checked first, so the mobile-data question is never asked while offline.
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            if (!new SettingsStore().isNetworkNotify()) {
                // 非 0 的网络类型会消耗移动流量，先询问用户
                if (NetworkManager.getInstance().getNetworkType() != NetworkManager.TYPE_WIFI) {
                    final CommonDialog commonDialog = new CommonDialog(getActivity(), CommonDialog.DIALOG_TIPS);
                    // The continue listener plays the item and then closes the dialog; the cancel
                    // listener only closes it.
                    commonDialog.setTips("提示", "继续播放将消耗2G/3G/4G流量，是否要继续？", "继续播放", "取消播放", R.drawable.icon_history_play,
                            new PlayHistoryContinueClickListener(this, history, commonDialog),
                            new PlayHistoryCancelPlayClickListener(this, commonDialog));
                    commonDialog.showDialog();
                } else {
                    playHistoryItem(history);
                }
            } else {
                // 播放
                playHistoryItem(history);
            }
        } else {
            // 网络不可用，提示用户检测网络设置
            final CommonDialog commonDialog = new CommonDialog(getActivity(), CommonDialog.DIALOG_CONFIRM);
            // The single button only closes the tip; the item is neither played nor retried.
            commonDialog.setTips("提示", "当前网络不可用,请检测网络设置", "确定", new NetworkTipClickListener(this, commonDialog));
            commonDialog.showDialog();
        }
    }

    public void playHistoryItem(PlayVideoHistroy history){
        // historyDetail rebuilds a VideoDetail from the saved entry; its current source supplies
        // the episode name and the stream URL used below.
        VideoDetail detail = PlayerUtils.historyDetail(history);
        Source source = detail.getCurrentSource();
        if(null!=detail){
            // The vid is parsed with Integer.valueOf, so a non-numeric vid throws
            // NumberFormatException. If a download record with state 0 exists for the vid and
            // this episode, its local file is played; otherwise the source's papiurl is used.
            DownVideo downVideo =DownVideoDao.getInstance(getActivity()) .findByStateAndVid(0, Integer.valueOf(detail.getVid()));
            // The download is used only when its pname equals the source's, so a finished download
            // of another episode of the same vid still falls back to streaming; TextUtils.equals
            // counts two nulls as equal.
            if(null!=downVideo && TextUtils.equals(source.getPname(), downVideo.getPname())){
                VideoViewBuffer.startPlayer(getActivity(),downVideo.getLocalSaveFilePath(),detail,false);
            }else{
                VideoViewBuffer.startPlayer(getActivity(),source.getPapiurl(),detail,false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout is inflated in onCreateView from main_frgment_layout, not through this id.
        return 0;
    }

    @Override
    protected void initData() {

    }

    private void initViews() {
        videoButton = (TextView)rootView.findViewById(R.id.main_video);
        downloadButton = (TextView)rootView.findViewById(R.id.main_download);
        followButton = (TextView)rootView.findViewById(R.id.main_play_follow);
        settingButton = (TextView)rootView.findViewById(R.id.main_seting);
        internetButton = (TextView)rootView.findViewById(R.id.main_internet);
        zeroButton =(TextView)rootView.findViewById(R.id.main_zero);
        historyGrid = (MyGridView) rootView.findViewById(R.id.play_history_gridview);
        noDataLayout = (LinearLayout)rootView.findViewById(R.id.nodata);
        // Each view below routes its clicks to onClick, which dispatches on the view id.
        videoButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        internetButton.setOnClickListener(this);
        zeroButton.setOnClickListener(this);
        rootView.findViewById(R.id.main_video_layout).setOnClickListener(this);
        rootView.findViewById(R.id.main_download_layout).setOnClickListener(this);
        rootView.findViewById(R.id.main_play_history_layout).setOnClickListener(this);
        rootView.findViewById(R.id.main_seting_layout).setOnClickListener(this);
        rootView.findViewById(R.id.main_internet_layout).setOnClickListener(this);
        rootView.findViewById(R.id.main_zero_layout).setOnClickListener(this);
        rootView.findViewById(R.id.play_history).setOnClickListener(this);

        // 每行三个方形按钮，宽度按屏幕宽度减去边距平分
        int width =BobaVideoApplication.getInstance().screenWidth-(int)getResources().getDimension(R.dimen.public_margin14dp)*4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width/3, width/3);
        videoButton.setLayoutParams(params);
        downloadButton.setLayoutParams(params);
        followButton.setLayoutParams(params);
        settingButton.setLayoutParams(params);
        internetButton.setLayoutParams(params);
        zeroButton.setLayoutParams(params);
        searchHistoryDao=SearchHistoryDao.getInstance(getActivity());
    }

    @Override
    public void onClick(View view) {
        // Each case starts one screen; the main_zero case may start an activity in another app.
        switch (view.getId()){
            case R.id.main_video:
                startActivity(new Intent(getActivity(), LocalVideoUi.class));
                break;
            case R.id.main_download:
                startActivity(new Intent(getActivity(), OfflineVideoUi.class));
                break;
            case R.id.main_internet:
                startActivity(new Intent(getActivity(), ResourceActivity.class));
                break;
            case R.id.main_zero:
                // The action is sent to ANYSHARE_PACKAGE first. If nothing there resolves it,
                // ActivityNotFoundException is caught and the intent is retried within this app;
                // if nothing there handles it either, the tap does nothing.
                Intent intent = new Intent();
                intent.setAction("com.lenovo.anyshare.action.MAIN");
                try {
                    intent.setPackage(ANYSHARE_PACKAGE);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 未安装时改由本应用处理
                    intent.setPackage(getActivity().getPackageName());
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException notInThisApp) {
                    }
                }
                break;
            case R.id.main_seting:
                startActivity(new Intent(getActivity(), Setting.class));
                break;
            case R.id.play_history:
                startActivity(new Intent(getActivity(), PlayVideoHistroyActivity.class));
                break;
            case R.id.main_play_follow:
                startActivity(new Intent(getActivity(), MyChasingVideoActivity.class));
                break;
            default:
                break;

        }
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Header[] headers, String response) {

    }

    @Override
    public void onRequestFailure(int requestId, int statusCode, Header[] headers, String response) {

    }

}
