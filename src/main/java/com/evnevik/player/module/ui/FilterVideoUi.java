/*
 * Shows a pull-to-refresh grid of videos for one video type, which the user narrows through a
 * drop-down popup of type, area, year and sort grids. initData reads the starting filter values
 * and labels from the launching Intent, then sends two POST requests through the inherited HTTP
 * helper: code 1 fetches the filter lists and code 0 fetches a page of videos, both answered in
 * onRequestSuccess. The popup, its four adapters and its item listeners are built lazily by
 * toggleFilterPopup. The listener classes get this activity and can set the package-private filter
 * fields and call requestVideoList and updateConditionText. Paging state lives in pageState, which
 * requestVideoList reads before sending and the success handler advances or closes.
 */
package com.evnevik.player.module.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.FilterAdapter;
import com.evnevik.player.module.adapter.ShortVideoAdapter;
import com.evnevik.player.module.adapter.VideoCategoryAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpActivity;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.http.HttpMethod;
import com.evnevik.player.module.model.Page;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.model.VideoFilter;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.JsonUtils;
import com.evnevik.player.module.util.Logger;
import com.evnevik.player.module.widget.MyGridView;
import com.evnevik.player.module.widget.ProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * Setup happens in initData, the override of the base activity's hook, not in onCreate; nothing
 * here touches a widget before initViews has looked it up.
 */
public class FilterVideoUi extends BaseAsyncHttpActivity implements View.OnClickListener {

    private final int startPage = 1;
    private final int defaultSort = 0;
    /**
     * Replaced by each parsed page of videos in onRequestSuccess.
     */
    private List<VideoDetail> videoDetailList = new ArrayList<VideoDetail>();
    /**
     * Options shown in the popup grids; the type, area and year lists are replaced by each
     * filter-list response, while sortList is rebuilt locally by buildSortFilters.
     */
    List<VideoFilter> typeList = new ArrayList<VideoFilter>();
    List<VideoFilter> areaList = new ArrayList<VideoFilter>();
    List<VideoFilter> yearList = new ArrayList<VideoFilter>();
    List<VideoFilter> sortList = new ArrayList<VideoFilter>();
    /**
     * Names of the chosen options, joined by updateConditionText; the sort name starts as the name
     * of the first sort entry, which matches the starting orderBy of 1.
     */
    String typeName = "";
    String areaName = "";
    String yearName = "";
    String sortName = "最新";
    private String name = "";

    FilterAdapter typeAdapter;
    FilterAdapter areaAdapter;
    FilterAdapter yearAdapter;
    FilterAdapter sortAdapter;

    /**
     * Position of the selected entry in each list, handed to the adapters when they are built;
     * restoreSelections treats 0 as not yet resolved.
     */
    private int typeIndex;
    private int areaIndex;
    private int yearIndex;
    private int sortIndex;

    private MyGridView typeGrid;
    private MyGridView areaGrid;
    private MyGridView yearGrid;
    private MyGridView sortGrid;
    private LinearLayout typeLayout;
    private LinearLayout areaLayout;
    private LinearLayout yearLayout;
    private LinearLayout sortLayout;
    private TextView typeLabel;
    private TextView areaLabel;
    private TextView yearLabel;
    private TextView sortLabel;

    private TextView videoTypeText;
    private TextView conditionsText;
    private StringBuffer conditionText;
    ImageView arrowImage;
    private PullToRefreshGridView videoGrid;
    ShortVideoAdapter shortVideoAdapter;
    VideoCategoryAdapter videoCategoryAdapter;
    private View filterView;
    Page pageState = new Page();
    /**
     * Items asked for per page in every video request.
     */
    private int pageCount = 18;
    /**
     * Values sent in the video request; mType and areaId are overwritten from the Intent in
     * initData, and year and orderBy keep these starting values until a listener changes them.
     */
    int mType = 0;
    int areaId = 0;
    int year = 0;
    int orderBy = 1;
    /**
     * Overwritten in initData from the Intent, where a missing extra gives 0; it decides the
     * column count and which adapter shows results.
     */
    private int videoType = 1;
    private PopupWindow popupWindow;
    private String videoTypeName = "";

    /**
     * The progress dialog is closed for any status, but only a 200 response is parsed; any other
     * status leaves the lists and grid unchanged.
     */
    @Override
    public void onRequestSuccess(int requestCode, int statusCode, Header[] headers, String content) {

            ProgressDialog.cancle(false);
            switch (statusCode) {
                case HttpStatus.SC_OK:

                    // Request code 1 is sent by requestTypeList and code 0 by requestVideoList;
                    // the first argument of send picks the branch here.
                    if (requestCode == 1) {
                        typeList.clear();
                        areaList.clear();
                        yearList.clear();
                        sortList.clear();
                        // These calls replace the list objects rather than filling the cleared
                        // ones. restoreSelections therefore null-checks them, and adapters built
                        // on an earlier popup open, which hold the old lists, are built again.
                        typeList = JsonUtils.fromJsonArray(JsonUtils.getString(content, "typeList"), VideoFilter.class);
                        areaList = JsonUtils.fromJsonArray(JsonUtils.getString(content, "areaList"), VideoFilter.class);
                        yearList = JsonUtils.fromJsonArray(JsonUtils.getString(content, "yearList"), VideoFilter.class);
                        buildSortFilters();
                        if (typeAdapter != null) {
                            typeAdapter = null;
                            initFilterAdapters();
                        }
                    } else if (requestCode == 0) {//过滤筛选影片的列表

                        Logger.error(content);
                        videoGrid.onRefreshComplete();
                        // A page of items; a missing or empty array goes to the else branch below.
                        videoDetailList = JsonUtils.fromJsonArray(JsonUtils.getString(content, "items"), VideoDetail.class);
                        if (videoDetailList != null && !videoDetailList.isEmpty()) {
                            // Only a non-empty page advances the page counter, so an empty reply
                            // ends paging instead.
                            pageState.nextValid();

                            // The same video types that get three columns in initData use the
                            // category adapter; all others use the short-video adapter.
                            if (videoType == 2 || videoType == 1 ||
                                    videoType == 3 || videoType == 4
                                    || videoType == 13 || videoType == 14) {
                                // The first page creates the adapter, and the refresh flag is
                                // cleared because there is nothing to replace yet.
                                if (videoCategoryAdapter == null) {
                                    pageState.setRefresh(false);
                                    videoCategoryAdapter = new VideoCategoryAdapter(this, videoDetailList);
                                    videoGrid.setAdapter(videoCategoryAdapter);
                                } else {
                                    // A load-more page is appended to the items shown; a
                                    // pull-to-refresh page replaces them and clears the flag, so
                                    // the next page appends again.
                                    if (!pageState.isRefresh()) {
                                        videoCategoryAdapter.getVideoDetailList().addAll(videoDetailList);
                                    } else {
                                        pageState.setRefresh(false);
                                        videoCategoryAdapter.setVideoDetailList(videoDetailList);
                                    }
                                    videoCategoryAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (shortVideoAdapter == null) {
                                    pageState.setRefresh(false);
                                    shortVideoAdapter = new ShortVideoAdapter(this, videoDetailList);
                                    videoGrid.setAdapter(shortVideoAdapter);
                                } else {
                                    if (!pageState.isRefresh()) {
                                        shortVideoAdapter.getVideoDetailList().addAll(videoDetailList);
                                    } else {
                                        pageState.setRefresh(false);
                                        shortVideoAdapter.setVideoDetailList(videoDetailList);
                                    }
                                    shortVideoAdapter.notifyDataSetChanged();
                                }
                            }


                        } else {
                            // Only reached for an empty or missing page. A new condition (its
                            // listener dropped the adapters) that matches nothing empties the grid.
                            pageState.setHasNextPage(false);
                            if (videoCategoryAdapter == null && shortVideoAdapter == null) {
                                videoGrid.setAdapter(null);
                            }
                        }
                    }
            }
    }

    /**
     * Selection positions reach the adapters only through their constructors, so a position that
     * restoreSelections changes later shows only in adapters built after that.
     */
    private void initFilterAdapters() {
        restoreSelections();
        // Adapters are built on the first popup open, and again when the filter lists arrive after
        // it. Later opens reuse them and only re-run restoreSelections.
        if (typeAdapter == null || areaAdapter == null || yearAdapter == null || sortAdapter == null) {
            typeAdapter = new FilterAdapter(typeList, this, typeIndex);
            areaAdapter = new FilterAdapter(areaList, this, areaIndex);
            yearAdapter = new FilterAdapter(yearList, this, yearIndex);
            sortAdapter = new FilterAdapter(sortList, this, sortIndex);
            typeGrid.setAdapter(typeAdapter);
            areaGrid.setAdapter(areaAdapter);
            yearGrid.setAdapter(yearAdapter);
            sortGrid.setAdapter(sortAdapter);
        }
    }

    /**
     * Maps the starting filter values to list positions, one list at a time, and only while that
     * position is still 0, so a position once set is kept. Each id is parsed with Integer.valueOf,
     * so a non-numeric id throws NumberFormatException; with no match the position stays 0.
     * Example: type ids "0","5","7" with mType 7 give typeIndex 2.
     */
    public void restoreSelections() {
        if (typeList != null && typeList.size() > 0 && typeIndex == 0) {
            // For mType 1399 the last type entry is selected without searching the ids.
            if (mType != 1399) {
                for (int i = 0; i < typeList.size(); i++) {
                    if (mType == Integer.valueOf(typeList.get(i).getId())) {
                        typeIndex = i;
                        break;
                    }
                }
            } else {
                typeIndex = typeList.size() - 1;
            }
        }

        if (areaList != null && areaList.size() > 0 && areaIndex == 0) {
            // Area 203 selects the entry whose id is 2 rather than an entry with its own id.
            if (areaId == 203) {
                for (int i = 0; i < areaList.size(); i++) {

                    if (2 == Integer.valueOf(areaList.get(i).getId())) {
                        areaIndex = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < areaList.size(); i++) {

                    if (areaId == Integer.valueOf(areaList.get(i).getId())) {
                        areaIndex = i;
                        break;
                    }
                }
            }
        }

        // Year positions are matched by id with no special cases.
        if (yearList != null && yearList.size() > 0 && yearIndex == 0) {
            for (int i = 0; i < yearList.size(); i++) {

                if (year == Integer.valueOf(yearList.get(i).getId())) {
                    yearIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the three fixed sort options with ids 1 to 3 in that order; the starting orderBy of
     * 1 matches the first id, and clearing first keeps repeated filter-list responses from adding
     * duplicates.
     */
    public void buildSortFilters() {
        sortList.clear();
        VideoFilter newestFilter = new VideoFilter();
        newestFilter.setId("1");
        newestFilter.setName("最新");
        newestFilter.setSelect(false);
        sortList.add(newestFilter);

        VideoFilter hottestFilter = new VideoFilter();
        hottestFilter.setId("2");
        hottestFilter.setName("最热");
        hottestFilter.setSelect(true);
        sortList.add(hottestFilter);

        VideoFilter evaluationFilter = new VideoFilter();
        evaluationFilter.setId("3");
        evaluationFilter.setName("评分");
        evaluationFilter.setSelect(true);
        sortList.add(evaluationFilter);
    }

    @Override
    public void onRequestFailure(int requestCode, int statusCode, Header[] headers, String content) {
        ProgressDialog.cancle(false);
        // A failed page also ends the pull-to-refresh spinner.
        if (requestCode == 0) {
            videoGrid.onRefreshComplete();
        }
    }

    /**
     * setContentView and initViews must come first, because the text fields and grid set below are
     * looked up there.
     */
    @Override
    protected void initData() {
        setContentView(R.layout.filter_video_layout);
        initViews();
        Intent intent = getIntent();
        videoType = intent.getIntExtra("videoType", 0);
        mType = intent.getIntExtra("type", 0);
        // getStringExtra gives null for a missing extra, and the "" + concatenation below then
        // shows the text null.
        name = intent.getStringExtra("name");
        areaId = intent.getIntExtra("area", 0);
        videoTypeName = intent.getStringExtra("videoTypeName");
        videoTypeText.setText("" + videoTypeName);
        conditionsText.setText("" + name);
        // Three columns for video types 1, 2, 3, 4, 13 and 14, two for any other, matching the
        // adapter choice in onRequestSuccess.
        if (videoType == 2 || videoType == 1 ||
                videoType == 3 || videoType == 4
                || videoType == 13 || videoType == 14) {
            videoGrid.getRefreshableView().setNumColumns(3);
        } else {
            videoGrid.getRefreshableView().setNumColumns(2);
        }
        // Both requests are sent at once and told apart by request code, so the first video page
        // does not wait for the filter lists.
        requestTypeList();
        requestVideoList();
    }

    /**
     * Handles the three header views registered in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.filter_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.filter_layout:
                toggleFilterPopup();
                break;
        }
    }

    /**
     * Rebuilds or refreshes the filter adapters, then creates and shows the popup on the first
     * call and toggles it on later calls. The popup spans the full screen width and three quarters
     * of its height, e.g. 1920 px tall gives 1440. The first show drops down directly under the
     * condition text, and later shows use a 20-pixel vertical offset.
     */
    private void toggleFilterPopup() {//显示droplist
        initFilterAdapters();
        int width = BobaVideoApplication.getInstance().screenWidth;
        int height = BobaVideoApplication.getInstance().screenHeight;
        if (popupWindow == null) {
            popupWindow = new PopupWindow(filterView, width, height * 3 / 4);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_background));
            popupWindow.showAsDropDown(conditionsText, 0, 0);
            arrowImage.setImageResource(R.drawable.arrow_up);
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            arrowImage.setImageResource(R.drawable.arrow_downlad);
        } else {
            arrowImage.setImageResource(R.drawable.arrow_up);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(conditionsText, 0, 20);
        }
        // The dismiss and item listeners are created anew on every call, replacing the earlier
        // ones.
        popupWindow.setOnDismissListener(new FilterPopupDismissListener(this));
        typeGrid.setOnItemClickListener(new FilterCategoryClickListener(this));
        areaGrid.setOnItemClickListener(new FilterRegionClickListener(this));
        yearGrid.setOnItemClickListener(new FilterYearClickListener(this));
        sortGrid.setOnItemClickListener(new FilterSortClickListener(this));
    }

    /**
     * Request code 1 routes the reply to the filter-list branch of onRequestSuccess; the body is
     * one form field named data holding JSON, e.g. {"type":1}.
     */
    private void requestTypeList() {
        RequestParams typeParams = new RequestParams("data", "{\"type\":" + videoType + "}");
        getHttpHelper().send(1, ApiUrls.TYPELIST_URL, HttpMethod.POST, typeParams);
    }

    /**
     * Each filter section of the popup layout reuses the same child ids, so each grid and label is
     * looked up inside its own section layout rather than on the whole view.
     */
    private void initViews() {
        conditionsText = (TextView) findViewById(R.id.screening_conditions);
        arrowImage = (ImageView) findViewById(R.id.imageview);
        videoTypeText = (TextView) findViewById(R.id.video_type_text);
        videoGrid = (PullToRefreshGridView) findViewById(R.id.filter_video_gridview);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.filter_search).setOnClickListener(this);
        findViewById(R.id.filter_layout).setOnClickListener(this);
        // Inflated once, without a parent; the popup created later shows this same view.
        filterView = LayoutInflater.from(this).inflate(R.layout.filter_condition_layout, null);
        sortLayout = (LinearLayout) filterView.findViewById(R.id.sort_layout);
        typeLayout = (LinearLayout) filterView.findViewById(R.id.type_layout);
        yearLayout = (LinearLayout) filterView.findViewById(R.id.year_layout);
        areaLayout = (LinearLayout) filterView.findViewById(R.id.area_layout);
        typeGrid = (MyGridView) typeLayout.findViewById(R.id.mylinear_gridview);
        areaGrid = (MyGridView) areaLayout.findViewById(R.id.mylinear_gridview);
        yearGrid = (MyGridView) yearLayout.findViewById(R.id.mylinear_gridview);
        sortGrid = (MyGridView) sortLayout.findViewById(R.id.mylinear_gridview);
        sortLabel = (TextView) sortLayout.findViewById(R.id.mylinear_textview);
        typeLabel = (TextView) typeLayout.findViewById(R.id.mylinear_textview);
        yearLabel = (TextView) yearLayout.findViewById(R.id.mylinear_textview);
        areaLabel = (TextView) areaLayout.findViewById(R.id.mylinear_textview);
        sortLabel.setText("排序");
        typeLabel.setText("类型");
        yearLabel.setText("年代");
        areaLabel.setText("地区");
        videoGrid.setOnItemClickListener(new FilterVideoDetailClickListener(this));
        videoGrid.setOnRefreshListener(new FilterGridRefreshListener(this));
        videoGrid.setOnLastItemVisibleListener(new FilterLoadMoreListener(this));
    }

    /**
     * Sends one page request with request code 0. A pending refresh first resets paging so the
     * request starts over, and nothing is sent when pageState reports no next page.
     */
    final void requestVideoList() {
        if (pageState.isRefresh()) {
            pageState.resetPageState();
        }
        if (pageState.hasNextPage()) {
            // This branch uses a different endpoint and sends no area, year or orderBy fields.
            if (mType == 1399) {//自制短视频默认type=3
                Logger.error("data{\"type\":" + videoType + ",\"pageNo\":" + pageState.nextPage() + ",\"pageCount\":" + pageCount + ",\"mType\":" + mType + "}");
                RequestParams params = new RequestParams("data", "{\"type\":" + videoType + ",\"pageNo\":"
                        + pageState.nextPage() + ",\"pageCount\":" + pageCount + ",\"mType\":3}");
                getHttpHelper().send(0, ApiUrls.API_VLIST_TAB_VIDEOS, HttpMethod.POST, params);
            } else {
                // Example with videoType 1, mType 5, areaId 0, year 0 and orderBy 1: data is
                // {"type":1,"pageNo":N,"pageCount":18,"mType":5,"area":0,"year":0,"orderBy":1},
                // where N comes from pageState.nextPage().
                RequestParams params = new RequestParams("data", "{\"type\":" + videoType + ",\"pageNo\":"
                        + pageState.nextPage() + ",\"pageCount\":" + pageCount + ",\"mType\":"
                        + mType + ",\"area\":" + areaId + ",\"year\":" + year + ",\"orderBy\":" + orderBy
                        + "}");
                Logger.error(params.toString());
                getHttpHelper().send(0, ApiUrls.VLIST_URL, HttpMethod.POST, params);
            }
        }
    }

    /**
     * Joins the chosen names, each followed by a space. Empty type, area and year names are
     * skipped, and so is the 全部 entry; the sort name is added whenever it is set. Example: type A,
     * area 全部, an empty year and sort 最新 give "A 最新 ".
     */
    final void updateConditionText() {//组装下拉显示的内容、判断是否显示"/"
        conditionText = new StringBuffer();
        if (typeName != null && !typeName.equals("") && !typeName.equals("全部")) {
            conditionText.append(typeName + " ");
        }
        if (areaName != null && !areaName.equals("") && !areaName.equals("全部")) {
            conditionText.append(areaName + " ");
        }
        if (yearName != null && !yearName.equals("") && !yearName.equals("全部")) {
            conditionText.append(yearName + " ");
        }
        if (sortName != null && !sortName.equals("") ) {
            conditionText.append(sortName + " ");
        }
        String str = conditionText.toString();
        String result = null;
        if (str != null && !str.equals("") && str.substring(str.length() - 1, str.length()).equals("/")) {
            result = str.substring(0, str.length() - 1);
        } else {
            result = str;
        }
        conditionsText.setText(result);


    }


    /**
     * Back first closes an open filter popup and restores the down arrow, and it leaves the screen
     * only when no popup is showing.
     */
    @Override
    public void onBackPressed() {//物理按钮返回
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                arrowImage.setImageResource(R.drawable.arrow_downlad);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


}
