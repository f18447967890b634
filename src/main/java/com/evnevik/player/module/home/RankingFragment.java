/*
 * Shows a paged hot-ranking grid of videos under a row of four category tabs. onActivityCreated
 * shows a progress dialog, starts the first load, then builds the tab grid and attaches the tab,
 * item, pull-to-refresh and last-item listeners. Each listener is a separate class constructed
 * with this fragment and uses its package-visible fields. loadVideoList posts the current category
 * and page under request id type. onRequestSuccess parses the items array and then creates the
 * adapter, appends a page, or replaces the list when page is in refresh mode.
 */
package com.evnevik.player.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.HotTypeAdapter;
import com.evnevik.player.module.adapter.RankingAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpFragment;
import com.evnevik.player.module.http.HttpMethod;
import com.evnevik.player.module.model.Page;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.model.VideoType;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.JsonUtils;
import com.evnevik.player.module.widget.ProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 热门排行榜
 * 
 */
public class RankingFragment extends BaseAsyncHttpFragment {

    private final int type = 1;
    private View mView;

    private GridView typeGrid;
    private PullToRefreshGridView refreshGrid;
    private List<VideoDetail> videoDetailList = new ArrayList<VideoDetail>();
    HotTypeAdapter typeAdapter;// 视频分类适配器
    /**
     * Starts at 2, matching the tab that initTypes marks selected. TypeClickListener overwrites it
     * with the tapped tab's type.
     */
    public int videoType = 2;
    /**
     * Items requested per page, sent as pageCount.
     */
    private int pageCount = 18;
    private String btype = "2";
    /**
     * Paging state shared with RefreshListener and TypeClickListener, which set refresh mode
     * before calling loadVideoList.
     */
    Page page = new Page();
    List<VideoType> typeList = new ArrayList<VideoType>();
    RankingAdapter rankingAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.hot_ranking_layout, container, false);
        typeGrid = (GridView) mView.findViewById(R.id.ranking_type_gridview);
        refreshGrid = (PullToRefreshGridView) mView.findViewById(R.id.hot_ranking_gridview);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first request is sent before the tab grid and listeners are set up.
        showProgressDialog();
        loadVideoList();

        // Must run before the adapter is built, because the adapter is given typeList.
        initTypes();
        typeAdapter = new HotTypeAdapter(getActivity(), typeList);
        typeGrid.setAdapter(typeAdapter);
        typeGrid.setOnItemClickListener(new TypeClickListener(this));

        refreshGrid.setOnItemClickListener(new VideoClickListener(this));
        // 设置刷新监听
        refreshGrid.setOnRefreshListener(new RefreshListener(this));
        refreshGrid.setOnLastItemVisibleListener(new PageLoadMoreListener(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Header[] headers, String responseString) {

        // Dismissed on every success call, whatever the status code or request id.
        ProgressDialog.cancle(false);
        // Only status 200 is handled. For any other success status the list stays as it is and
        // onRefreshComplete is not called.
        switch (statusCode) {
            case 200: {
                if (requestId == type) {
                    ProgressDialog.cancle(false);
                    refreshGrid.onRefreshComplete();
                    // Each response replaces the field, so it holds only the latest page's items.
                    // The null check below covers a result that did not parse.
                    videoDetailList = JsonUtils
                            .fromJsonArray(JsonUtils.getString(responseString, "items"), VideoDetail.class);
                    if (videoDetailList != null && !videoDetailList.isEmpty()) {

                        page.nextValid();
                        // The first non-empty page creates the adapter around that page's list.
                        // Later appends use the adapter's own list through getVideoDetailList().
                        if (rankingAdapter == null) {

                            page.setRefresh(false);
                            rankingAdapter = new RankingAdapter(getActivity(), videoDetailList);
                            refreshGrid.setAdapter(rankingAdapter);
                        } else {
                            // In refresh mode (pull-to-refresh or a tab change) the whole list is
                            // replaced. Otherwise the page is appended: after two 18-item pages
                            // the grid holds 36 items.
                            if (!page.isRefresh()) {
                                rankingAdapter.getVideoDetailList().addAll(videoDetailList);
                            } else {
                                page.setRefresh(false);
                                rankingAdapter.setVideoDetailList(videoDetailList);
                            }
                            rankingAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty or missing page stops further loads: loadVideoList sends
                        // nothing while hasNextPage() is false, unless a refresh first calls
                        // resetPageState().
                        page.setHasNextPage(false);
                    }
                }
            }
        }

    }

    @Override
    public void onRequestFailure(int requestId, int statusCode, Header[] headers, String responseString) {
        // A failure only dismisses the dialog and ends the refresh indicator; the list and paging
        // state are left unchanged.
        ProgressDialog.cancle(false);
        refreshGrid.onRefreshComplete();
    }

    /**
     * Four tabs in a fixed order, with only the first selected. TypeClickListener maps a tapped
     * position to this list by index.
     */
    private void initTypes() {
        VideoType tvType = new VideoType();
        tvType.name = "电视剧";
        tvType.type = 2;
        tvType.isSelected = true;
        typeList.add(tvType);

        VideoType movieType = new VideoType();
        movieType.name = "电影";
        movieType.type = 1;
        movieType.isSelected = false;
        typeList.add(movieType);

        VideoType varietyType = new VideoType();
        varietyType.name = "综艺";
        varietyType.type = 4;
        varietyType.isSelected = false;
        typeList.add(varietyType);

        VideoType animationType = new VideoType();
        animationType.name = "动漫";
        animationType.type = 3;
        animationType.isSelected = false;
        typeList.add(animationType);

    }

    /**
     * 加载视频列表
     */
    final void loadVideoList() {

        // In refresh mode, paging state is reset before the hasNextPage check runs.
        if (page.isRefresh()) {
            page.resetPageState();
        }
        if (page.hasNextPage()) {
            // The JSON values are numeric and unquoted. For example, if nextPage() returns 1, the
            // body is {"btype":2,"pageNo":1,"pageCount":18,"vType":2}.
            RequestParams params = new RequestParams("data", "{\"btype\":" + btype + ",\"pageNo\":" + page.nextPage()
                    + ",\"pageCount\":" + pageCount + ",\"vType\":" + videoType + "}");
            getHttpHelper().send(type, ApiUrls.API_BEST_AND_TOP, HttpMethod.POST, params);
        }
    }
}
