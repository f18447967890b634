/*
 * Main screen whose bottom radio group switches among four fragments in R.id.content: showFragment
 * hides every fragment already created, then shows or creates the one for the chosen tab, all in
 * one transaction. Home, selection and channel fragments are made on first visit and then kept;
 * the search fragment is rebuilt on every visit with the current keyword. onCreate builds the
 * views, shows the home tab and posts a version check whose reply, handled in onRequestSuccess,
 * can open an update dialog. Back opens an exit dialog.
 */
package com.evnevik.player.module.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evnevik.player.R;
import com.evnevik.player.module.base.BaseAsyncHttpActivity;
import com.evnevik.player.module.home.ChannelFragment;
import com.evnevik.player.module.home.HomeFragment;
import com.evnevik.player.module.home.SearchFragment;
import com.evnevik.player.module.home.VideoTypeFragment;
import com.evnevik.player.module.http.HttpMethod;
import com.evnevik.player.module.model.UpdateVersion;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.AppUtils;
import com.evnevik.player.module.util.JsonUtils;
import com.evnevik.player.module.util.Logger;
import com.evnevik.player.module.widget.CommonDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 主界面：通过底部单选按钮切换四个Fragment，启动时检查版本更新
 */
public class MainActivity extends BaseAsyncHttpActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private static final int initialRequestCode = 1;

    private HomeFragment homeFragment;

    private RadioGroup radioGroup;

    private FragmentManager fragmentManager;

    public static boolean isVisibleToUser = false;

    private RadioButton homeRadio;

    private final int maxTabs = 2;

    private VideoTypeFragment wellSelectionFragment;

    private ChannelFragment channelFragment;

    private SearchFragment searchFragment;

    public static List<VideoDetail> videoDetails = new ArrayList<VideoDetail>();

    public ImageView clearButton;

    /**
     * Handed to each new SearchFragment; starts as an empty string.
     */
    public String keyword = "";

    public static boolean isInitialized = false;

    /**
     * Left empty; setup is done in onCreate instead.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        initViews();
        // initViews checks the home button, which can already fire onCheckedChanged and create the
        // home fragment; this call then finds it non-null and only shows it, so no second copy is
        // added.
        showFragment(0);
        checkUpdate();
    }

    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(this);
        homeRadio = (RadioButton) findViewById(R.id.home_radio);

        clearButton = (ImageView) findViewById(R.id.clear_btn);
        fragmentManager = getSupportFragmentManager();
        // 设置默认选择主页
        homeRadio.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.home_radio:
                showFragment(0);
                break;
            case R.id.wellselection_radio:
                showFragment(1);
                break;
            case R.id.channal_radio:
                showFragment(2);
                break;
            case R.id.search_radio:
                showFragment(3);
                break;
        }
    }

    /**
     * Hiding all existing fragments first leaves only the chosen one visible; an index outside 0
     * to 3 hides everything and shows none.
     */
    public void showFragment(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        if (searchFragment != null) {
            //隐藏搜索对话框显示的软键盘
            searchFragment.hideKeyboard();
        }
        switch (index) {
            // 主页
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    fragmentTransaction.add(R.id.content, homeFragment);
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                break;
            case 1:
                if (wellSelectionFragment == null) {
                    wellSelectionFragment = new VideoTypeFragment();
                    fragmentTransaction.add(R.id.content, wellSelectionFragment);
                } else {
                    fragmentTransaction.show(wellSelectionFragment);
                }
                break;

            case 2:
                if (channelFragment == null) {
                    channelFragment = new ChannelFragment();
                    fragmentTransaction.add(R.id.content, channelFragment);
                } else {
                    fragmentTransaction.show(channelFragment);
                }
                break;
            case 3:
                // Each visit opens a fresh search page; the one before is removed, not kept hidden.
                if (searchFragment != null) {
                    fragmentTransaction.remove(searchFragment);
                }
                // The new page receives the keyword field as it is at this moment.
                searchFragment = new SearchFragment(keyword);
                fragmentTransaction.add(R.id.content, searchFragment);
                break;
        }
        // commit schedules the transaction on the main thread rather than running it at once.
        fragmentTransaction.commit();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (wellSelectionFragment != null) {
            fragmentTransaction.hide(wellSelectionFragment);
        }
        if (channelFragment != null) {
            fragmentTransaction.hide(channelFragment);
        }
        if (searchFragment != null) {
            fragmentTransaction.hide(searchFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Only the back key is handled: it opens a dialog whose two buttons go to MainMarketListener
     * and MainExitListener. The activity's default key handling is not called, and false is
     * returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonDialog dialog = new CommonDialog(MainActivity.this, CommonDialog.DIALOG_TIPS);
            dialog.setTips(getString(R.string.exit_title),
                    getString(R.string.exit_tips),
                    getString(R.string.like),
                    getString(R.string.exit),
                    R.drawable.icon_evaluate_default,
                    new MainMarketListener(MainActivity.this, dialog),
                    new MainExitListener(MainActivity.this, dialog));
            dialog.showDialog();
        }
        return false;
    }


    /**
     * Sends the app version as one form field named data holding a hand-built JSON string, with
     * versionName from version[0], versionCode from version[1] and channelId from version[2].
     * Example: name 1.2 and code 12 give {"versionCode":"12","versionName":"1.2","channelId":...}.
     * Request code 2 is the one onRequestSuccess looks for.
     */
    public void checkUpdate() {
        String[] version = AppUtils.getAppVersion();
        RequestParams requestParams = new RequestParams("data", "{" +
                "\"versionCode\":\"" + version[1] + "\"," +
                "\"versionName\":\"" + version[0] + "\"," +
                "\"channelId\":\"" + version[2] + "\"" +
                "}");
        getHttpHelper().send(2, ApiUrls.UPDATE_URL, HttpMethod.POST, requestParams);
    }

    @Override
    public void onRequestSuccess(int requestCode, final int statusCode, Header[] headers, String response) {
        // Only HTTP 200 replies to request 2 are handled. The success field must be the string
        // "true" to mean an update exists; packageInfo is then parsed into UpdateVersion and
        // toMarket is passed on as the dialog's updateUrl.
        switch (statusCode) {
            case HttpStatus.SC_OK:
                if (requestCode == 2) {
                    String status = JsonUtils.getString(response, "success");
                    if ("true".equals(status)) {
                        Logger.log(Logger.LogLevel.INFO, "需要更新");
                        UpdateVersion updateVersion = JsonUtils.fromJson(JsonUtils.getString(response, "packageInfo"), UpdateVersion.class);
                        showUpdateDialog(JsonUtils.getString(response, "toMarket"), updateVersion);
                    } else {
                        Logger.log(Logger.LogLevel.INFO, "不需要更新");
                    }
                }
                break;
        }
    }

    /**
     * The first button label goes with UpdateClickListener, which gets the URL; the second with
     * ForceUpdateClickListener, which gets the package info.
     */
    public void showUpdateDialog(String updateUrl, UpdateVersion packageInfo) {
        CommonDialog dialog = new CommonDialog(MainActivity.this, CommonDialog.DIALOG_TIPS);
        dialog.setTips("版本检测", packageInfo.getUpdateInfo(), "立即更新", "稍后更新", R.drawable.icon_update,
                new UpdateClickListener(this, updateUrl, dialog, packageInfo),
                new ForceUpdateClickListener(this, packageInfo, dialog));
        dialog.showDialog();
    }


    /**
     * Failed requests, the version check included, are ignored, so no update dialog is shown.
     */
    @Override
    public void onRequestFailure(int requestCode, int statusCode, Header[] headers, String response) {

    }

}
