/*
 * Settings screen activity that loads stored preferences into its views, lets the user change them
 * through switches and list dialogs, and asks the server for a newer version. onClick dispatches
 * on view id to dialog builders. Each builder refills the shared clarityOptions list and
 * clarityAdapter, then hands the dialog to a listener class in this package, which reads those
 * fields and writes the choice into settingsStore and the matching TextView. The update check is
 * asynchronous: a progress dialog is shown, checkUpdate posts the request, and onRequestSuccess or
 * onRequestFailure closes the progress dialog and reacts to the reply.
 */
package com.evnevik.player.module.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.DialogAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpActivity;
import com.evnevik.player.module.http.HttpMethod;
import com.evnevik.player.module.model.ExternalSDInfo;
import com.evnevik.player.module.model.UpdateVersion;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.AppUtils;
import com.evnevik.player.module.util.JsonUtils;
import com.evnevik.player.module.util.Logger;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.util.StorageUtils;
import com.evnevik.player.module.widget.ClaritySettingDialog;
import com.evnevik.player.module.widget.CommonDialog;
import com.evnevik.player.module.widget.ProgressDialog;
import com.evnevik.player.module.widget.SwitchButton;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Setting extends BaseAsyncHttpActivity implements View.OnClickListener {

    private SwitchButton networkNotifySwitch;
    private SwitchButton networkDownloadSwitch;
    /**
     * Package-private, like the TextViews and lists below, so the listener classes in this package
     * can write selections back through it.
     */
    SettingsStore      settingsStore  = new SettingsStore();
    TextView           currentPathView;
    TextView           currentDownloadsView;                   //当前最大可缓存个数
    TextView           currentPlayDefView;                     //当前播放清晰度
    TextView           currentDownloadDefView;                 //当前下载清晰度
    private TextView   currentVersionView;

    /**
     * Holds the labels of whichever list dialog was opened last. Each dialog builder clears and
     * refills it, and the clarity listeners read it by position, so its contents must match the
     * dialog on screen.
     */
    List<String>       clarityOptions = new ArrayList<String>();
    private DialogAdapter clarityAdapter;
    /**
     * Storage volumes from StorageUtils, reloaded in initView and showSavePathDialog.
     * SavePathListener indexes into it by list position.
     */
    List<ExternalSDInfo>  list;
    /**
     * Tags the update request so that onRequestSuccess can pick out its reply.
     */
    private final int updateRequestCode = 1000;

    @Override
    protected void initData() {
        //do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, because initView looks up views from that layout.
        initView();
    }

    /**
     * 初始化设置页面
     */
    private void initView() {
        findViewById(R.id.wifi_play).setOnClickListener(this);
        findViewById(R.id.wifi_download).setOnClickListener(this);
        findViewById(R.id.save_folder).setOnClickListener(this);
        findViewById(R.id.download_size).setOnClickListener(this);
        findViewById(R.id.del_cache).setOnClickListener(this);
        findViewById(R.id.update).setOnClickListener(this);
        findViewById(R.id.chat).setOnClickListener(this);
        findViewById(R.id.commend_btn).setOnClickListener(this);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.play_def).setOnClickListener(this);
        findViewById(R.id.download_def).setOnClickListener(this);

        networkNotifySwitch = (SwitchButton) findViewById(R.id.network_notifiy_ws);
        networkDownloadSwitch = (SwitchButton) findViewById(R.id.network_download_ws);
        // Initial switch states are set before the listeners are attached at the end of initView,
        // so restoring them cannot call back into the store.
        networkNotifySwitch.setChecked(settingsStore.isNetworkNotify());
        networkDownloadSwitch.setChecked(settingsStore.isNetworkDownload());
        currentPathView = (TextView) findViewById(R.id.current_path);
        currentDownloadsView = (TextView) findViewById(R.id.current_downloads);
        currentVersionView = (TextView) findViewById(R.id.current_version);
        currentPlayDefView = (TextView) findViewById(R.id.current_play_def);
        currentDownloadDefView = (TextView) findViewById(R.id.current_download_def);
        currentPlayDefView.setText(settingsStore.getPlayClarityString());
        currentDownloadDefView.setText(settingsStore.getDownloadClarityString());
        // Shows the stored maximum, for example 2 gives 当前可缓存2个, which is the same text
        // ConcurrentDialogListener writes after a pick.
        currentDownloadsView.setText("当前可缓存" + settingsStore.getMaxDownloadNum() + "个");

        // Element 0 of getAppVersion is the version name, the same element checkUpdate sends as
        // versionName.
        currentVersionView.setText("当前版本:" + AppUtils.getAppVersion()[0]);

        list = StorageUtils.getStorageVolumes(this);
        int index = settingsStore.getSaveLocalAddress();
        // A saved index past the list (its card removed) falls back to the primary volume.
        if (index >= list.size()) {
            index = 0;
        }
        // The chosen volume's path is written back each time the screen opens, so the store
        // follows the fallback above whenever it applies.
        settingsStore.setSdcardPath(list.get(index).getPath());
        currentPathView.setText(list.get(index).getPath() + "/player/Video");
        networkNotifySwitch.setOnCheckedChangeListener(new NotifyCheckedListener(Setting.this));
        networkDownloadSwitch.setOnCheckedChangeListener(new DownloadCheckedListener(Setting.this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;


            case R.id.commend_btn:
                try {
                    // Opens this app's market details page in a new task.
                    Uri uri = Uri.parse("market://details?id=com.evnevik.player");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                } catch (Exception e) {
                    // no app store available
                }

                break;
            case R.id.save_folder:
                showSavePathDialog();
                break;
            case R.id.download_size:
                showConcurrentDialog();
                break;

            case R.id.play_def:
                // The three clarity labels are rebuilt on every open because clarityOptions is
                // shared with the other dialogs. The adapter preselects the stored play clarity
                // index, 0 to 2.
                clarityOptions.clear();
                clarityOptions.add(getResources().getString(R.string.clarity1));
                clarityOptions.add(getResources().getString(R.string.clarity2));
                clarityOptions.add(getResources().getString(R.string.clarity3));
                clarityAdapter = new DialogAdapter(this, clarityOptions, settingsStore.getPlayClarity());
                final ClaritySettingDialog playDialog = new ClaritySettingDialog(this, ClaritySettingDialog.DIALOG_LIST);
                playDialog.setAdapter(getResources().getString(R.string.setting_ui_play_clarity), clarityAdapter, new PlayClarityListener(Setting.this, playDialog));
                playDialog.showDialog();
                playDialog.settingToast(getResources().getString(R.string.play_setting_toast));
                break;
            case R.id.download_def:
                clarityOptions.clear();
                clarityOptions.add(getResources().getString(R.string.clarity1));
                clarityOptions.add(getResources().getString(R.string.clarity2));
                clarityOptions.add(getResources().getString(R.string.clarity3));
                // Same three labels as the play dialog, but the preselected row and the listener
                // use the download clarity settings instead.
                clarityAdapter = new DialogAdapter(this, clarityOptions, settingsStore.getDownloadClarity());
                final ClaritySettingDialog downloadDialog = new ClaritySettingDialog(this, ClaritySettingDialog.DIALOG_LIST);
                downloadDialog.setAdapter(getResources().getString(R.string.setting_ui_download_clarity), clarityAdapter, new DownloadClarityListener(Setting.this, downloadDialog));
                downloadDialog.showDialog();
                downloadDialog.settingToast(getResources().getString(R.string.download_setting_toast));
                break;
            case R.id.del_cache:
                showClearCacheDialog();
                break;

            case R.id.update:
                // The progress dialog stays up until onRequestSuccess or onRequestFailure closes
                // it.
                showProgressDialog();
                checkUpdate();
                break;
            case R.id.chat:
                openQqGroup();
                break;
        }
    }

    /**
     * Confirm runs ClearCacheConfirmListener, which clears play history only when there is any.
     * Cancel only closes the dialog.
     */
    private void showClearCacheDialog() {
        final CommonDialog dialog = new CommonDialog(Setting.this, CommonDialog.DIALOG_TIPS);
        dialog.setTips(getString(R.string.clear_title), getString(R.string.clear_tips), getString(R.string.clear_text), getString(R.string.my_collect_cancel), R.drawable.icon_clear, new ClearCacheConfirmListener(Setting.this, dialog), new CancelDialogListener(Setting.this, dialog));
        dialog.showDialog();
    }

    /**
     * Sends the app's version code, version name and channel id as one JSON string in the data
     * field. For example, a version array of 2.1, 21 and 5 gives
     * {"versionCode":"21","versionName":"2.1","channelId":"5"}.
     */
    public void checkUpdate() {
        String version[] = AppUtils.getAppVersion();
        RequestParams params = new RequestParams("data", "{\"versionCode\":\""
                + version[1] + "\",\"versionName\":\"" + version[0]
                + "\",\"channelId\":\"" + (version[2] + "") + "\"}");
        // The reply comes back through onRequestSuccess or onRequestFailure tagged with
        // updateRequestCode.
        getHttpHelper().send(updateRequestCode,
                ApiUrls.UPDATE_URL, HttpMethod.POST, params);
    }

    /**
     * Confirm goes to UpdateClickListener with the toMarket flag. Decline goes to
     * ForceUpdateListener, which also ends the process for update type 1.
     */
    public void showUpdateDialog(final String toMarket,
                                 final UpdateVersion updateVersion) {
        final CommonDialog dialog = new CommonDialog(Setting.this, CommonDialog.DIALOG_TIPS);
        dialog.setTips("版本检测", updateVersion.getUpdateInfo(), "立即更新", "稍后更新", R.drawable.icon_update, new UpdateClickListener(Setting.this, toMarket, dialog, updateVersion), new ForceUpdateListener(Setting.this, updateVersion, dialog));
        dialog.showDialog();
    }

    /**
     * 存储路径选择
     */
    public void showSavePathDialog() {
        // clarityOptions is reused here for volume labels, each one a volume name plus its free
        // space formatted by StorageUtils.filesize.
        clarityOptions.clear();
        // The volume list is reloaded so that its positions line up with these labels and with
        // what SavePathListener reads.
        list = StorageUtils.getStorageVolumes(this);
        for (int i = 0; i < list.size(); i++) {
            clarityOptions.add(list.get(i).getName() + " 剩余" + StorageUtils.filesize(list.get(i).getFreeSize()));
        }

        // Preselects the row at the stored volume index.
        clarityAdapter = new DialogAdapter(this, clarityOptions, settingsStore.getSaveLocalAddress());
        final CommonDialog dialog = new CommonDialog(Setting.this, CommonDialog.DIALOG_LIST);
        dialog.setAdapter("选择离线存储路径", clarityAdapter, new SavePathListener(Setting.this, dialog));
        dialog.showDialog();
    }

    /**
     * 最大可缓存个数
     */
    public void showConcurrentDialog() {
        // Three fixed options at positions 0 to 2. The preselected row is the stored maximum minus
        // one, so a stored 3 selects position 2.
        clarityOptions.clear();
        clarityOptions.add("同时下载1个");
        clarityOptions.add("同时下载2个");
        clarityOptions.add("同时下载3个");
        clarityAdapter = new DialogAdapter(this, clarityOptions, settingsStore.getMaxDownloadNum() - 1);
        final CommonDialog dialog = new CommonDialog(Setting.this, CommonDialog.DIALOG_LIST);
        dialog.setAdapter("选择最大并发数", clarityAdapter, new ConcurrentDialogListener(Setting.this, dialog));
        dialog.showDialog();
    }

    /**
     * 交流群
     */
    public boolean openQqGroup() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DQQ_GROUP_KEY"));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onRequestSuccess(int reqCode, int statusCode, Header[] headers,
                                 String response) {
        // Only the update request is handled; replies with any other request code are ignored
        // here.
        if (reqCode == updateRequestCode) {
            ProgressDialog.cancle(false);
            // A success value of exactly the string true means an update is offered. packageInfo
            // is parsed into UpdateVersion, and toMarket is passed on as a raw string.
            if ("true".equals(JsonUtils.getString(response, "success"))) {
                Logger.log(Logger.LogLevel.INFO, "需要更新");
                UpdateVersion packageInfo = JsonUtils.fromJson(
                        JsonUtils.getString(response, "packageInfo"),
                        UpdateVersion.class);
                String toMarket = JsonUtils.getString(response, "toMarket");
                showUpdateDialog(toMarket, packageInfo);
            } else {
                // Any other success value shows the no-update toast.
                Toast.makeText(this, R.string.no_update, Toast.LENGTH_LONG).show();
                Logger.log(Logger.LogLevel.INFO, "不需要更新");
            }
        }
    }

    @Override
    public void onRequestFailure(int reqCode, int statusCode, Header[] headers,
                                 String response) {
        // Closes the progress dialog on any failed request, whatever its code, without showing a
        // message.
        ProgressDialog.cancle(false);
    }


}
