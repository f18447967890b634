/*
 * Shows one paged grid of videos for the vType and btype in its arguments, fetched by POSTing a
 * JSON data parameter to ApiUrls.API_BEST_AND_TOP. onCreateView reads the arguments and finds the
 * grid. onActivityCreated then builds the adapter for the column layout, requests the first page
 * once per instance and attaches the click, refresh and load-more listeners. Successful type-1
 * responses reach onRequestSuccess, which replaces the adapter's list after a refresh and appends
 * otherwise. The listeners drive paging through the shared page field and requestVideoList.
 */
package com.evnevik.player.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.ShortVideoAdapter;
import com.evnevik.player.module.adapter.VideoCategoryAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpFragment;
import com.evnevik.player.module.http.HttpMethod;
import com.evnevik.player.module.model.Page;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.JsonUtils;
import com.evnevik.player.module.widget.ProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 按参数vType、btype加载视频列表的fragment
 * 
 * @Package com.evnevik.player.module.home
 * @ClassName: VideoListFragment
 */
public class VideoListFragment extends BaseAsyncHttpFragment {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    private View mView;

    /**
     * Paging state shared with VideoListRefreshListener and VideoListLoadMoreListener; its refresh
     * flag picks replace or append in onRequestSuccess.
     */
    Page page = new Page();
    private final int firstPageNo = 1;
    private List<VideoDetail> videoDetailList = new ArrayList<VideoDetail>();

    /**
     * Overwritten from the vType argument in onCreateView; 1 to 4 give three columns, anything
     * else two.
     */
    public int videoType = 2;
    private int pageCount = 18;
    /**
     * Read from the btype argument and concatenated into the JSON as a bare number.
     */
    private int btype;

    private ShortVideoAdapter shortVideoAdapter;

    /**
     * Package-private because VideoListItemClickListener resolves taps through it; for two-column
     * vTypes it stays null.
     */
    VideoCategoryAdapter categoryAdapter;
    private PullToRefreshGridView gridView;

    public VideoListFragment() {

    }

    /**
     * An instance field, so it outlives a re-created view while this fragment object is kept, and
     * stops a second first-page request.
     */
    private boolean firstLoad = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 表现形式按照|||
        if (videoType == 2 || videoType == 1 || videoType == 3
                || videoType == 4) {
            gridView.getRefreshableView().setNumColumns(3);
            // The adapters are built around the empty list ahead of time, so every success goes
            // through the replace-or-append branch. A re-created view keeps every page loaded.
            categoryAdapter = new VideoCategoryAdapter(getActivity(),
                    categoryAdapter == null ? videoDetailList : categoryAdapter.getVideoDetailList());
            gridView.setAdapter(categoryAdapter);
        } else {
            // 表现形式按照||
            gridView.getRefreshableView().setNumColumns(2);
            shortVideoAdapter = new ShortVideoAdapter(getActivity(),
                    shortVideoAdapter == null ? videoDetailList : shortVideoAdapter.getVideoDetailList());
            gridView.setAdapter(shortVideoAdapter);
        }
        // Only the first onActivityCreated of this instance fetches data. Later calls rebuild the
        // adapters over the list the grid already showed, without a request.
        if (firstLoad) {
            firstLoad = false;
            requestVideoList();
        }
        // Listeners are set on every call because the grid found in onCreateView may be a new
        // view.
        gridView.setOnItemClickListener(new VideoListItemClickListener(this));
        gridView.setOnRefreshListener(new VideoListRefreshListener(this));
        gridView.setOnLastItemVisibleListener(new VideoListLoadMoreListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.hot_recommend_layout, container,
                false);
        gridView = (PullToRefreshGridView) mView
                .findViewById(R.id.hot_recommend_gridview);
        // getArguments must not be null here or getInt throws; a missing key reads as 0, which
        // selects the two-column layout.
        Bundle bundle = getArguments();
        videoType = bundle.getInt("vType");
        btype = bundle.getInt("btype");
        return mView;
    }

    @Override
    public void onRequestSuccess(int requestType, int statusCode,
            Header[] headers, String responseBody) {
        ProgressDialog.cancle(false);
        switch (statusCode) {
        case 200:
            if (requestType == 1) {
                ProgressDialog.cancle(false);
                gridView.onRefreshComplete();
                // Reassigning the field does not touch the list the adapter was built on; items
                // reach the grid only through setVideoDetailList or addAll below.
                videoDetailList = JsonUtils.fromJsonArray(JsonUtils.getString(
                        responseBody, "items"), VideoDetail.class);
                // A null or empty page marks no next page, so later load-more calls send nothing
                // while hasNextPage stays false.
                if (videoDetailList == null || videoDetailList.isEmpty()) {
                    page.setHasNextPage(false);
                } else {
                    page.nextValid();
                    // 只有电视剧、电影、动漫、综艺排行榜类型，表现形式和其他的有区别
                    if (videoType == 2 || videoType == 1 || videoType == 3
                            || videoType == 4) {
                        // 表现形式按照|||
                        gridView.getRefreshableView().setNumColumns(3);
                        if (categoryAdapter == null) {
                            page.setRefresh(false);
                            categoryAdapter = new VideoCategoryAdapter(
                                    getActivity(), videoDetailList);
                            gridView.setAdapter(categoryAdapter);
                        } else {
                            // The flag comes from VideoListRefreshListener; with it the grid shows
                            // just this page, otherwise the page is appended, e.g. 18 then 18 more
                            // gives 36 items.
                            if (page.isRefresh()) {
                                page.setRefresh(false);
                                categoryAdapter
                                        .setVideoDetailList(videoDetailList);
                            } else {
                                categoryAdapter.getVideoDetailList().addAll(
                                        videoDetailList);
                            }
                            categoryAdapter.notifyDataSetChanged();

                        }
                    } else {
                        // 除了电影、电视剧、动漫、综艺排行榜类型以外，其他的表现形式按照||
                        gridView.getRefreshableView().setNumColumns(2);
                        // Same create, replace or append rules as the three-column branch, used
                        // for every vType outside 1 to 4.
                        if (shortVideoAdapter == null) {
                            page.setRefresh(false);
                            shortVideoAdapter = new ShortVideoAdapter(
                                    getActivity(), videoDetailList);
                            gridView.setAdapter(shortVideoAdapter);
                        } else {
                            if (page.isRefresh()) {
                                page.setRefresh(false);
                                shortVideoAdapter
                                        .setVideoDetailList(videoDetailList);
                            } else {
                                shortVideoAdapter.getVideoDetailList().addAll(
                                        videoDetailList);
                            }
                            shortVideoAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            break;

        default:
            break;
        }
    }

    @Override
    public void onRequestFailure(int requestType, int statusCode,
            Header[] headers, String responseBody) {
        // The dialog is dismissed and the pull ends. The grid and page state stay as they are.
        ProgressDialog.cancle(false);
        gridView.onRefreshComplete();
    }

    /**
     * With vType 7 and btype 3 the data parameter reads
     * {"btype":3,"pageNo":N,"pageCount":18,"vType":7}, N being page.nextPage(). A set refresh flag
     * resets the page state first; no request goes out while hasNextPage is false.
     */
    final void requestVideoList() {
        if (page.isRefresh()) {
            page.resetPageState();
        }
        if (page.hasNextPage()) {
            RequestParams params = new RequestParams("data",
                    "{\"btype\":" + btype + ",\"pageNo\":" + page.nextPage()
                            + ",\"pageCount\":" + pageCount + ",\"vType\":"
                            + videoType + "}");
            this.getHttpHelper().send(1,
                    ApiUrls.API_BEST_AND_TOP,
                    HttpMethod.POST, params);
        }
    }

}
