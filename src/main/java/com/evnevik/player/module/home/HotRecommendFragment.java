/*
 * Shows a paged grid of videos filtered by a row of category buttons. Each page is loaded by
 * POSTing a JSON data parameter to ApiUrls.API_BEST_AND_TOP through the base fragment's HTTP
 * helper. onCreateView must run first to find both grids; onActivityCreated then sends the first
 * request, fills the category list and wires the four listeners in this package. Successful type-1
 * responses reach onRequestSuccess, which creates, replaces or appends to a three-column
 * VideoCategoryAdapter for vType 1 to 4, or a two-column ShortVideoAdapter otherwise. The
 * listeners read and write page, videoType, typeList and both adapter fields directly, and each
 * path ends in requestVideoList.
 */
package com.evnevik.player.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.HotTypeAdapter;
import com.evnevik.player.module.adapter.ShortVideoAdapter;
import com.evnevik.player.module.adapter.VideoCategoryAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpFragment;
import com.evnevik.player.module.http.HttpMethod;
import com.evnevik.player.module.model.Page;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.model.VideoType;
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

/**
 * 热门推荐页面
 * @ClassName: HotRecommendFragment 
 */
public class HotRecommendFragment extends BaseAsyncHttpFragment {

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void initData() {

	}

	private View mView;

	/**
	 * Paging state shared with the refresh, load-more and type listeners; its refresh flag decides
	 * whether the next successful page replaces the grid contents or is appended to them.
	 */
	Page page = new Page();
	private final int firstPageNo = 1;
	private List<VideoDetail> videoDetailList = new ArrayList<VideoDetail>();

	/**
	 * vType sent with every request; 2 matches the first typeList entry, which starts selected,
	 * and values 1 to 4 switch the grid to three columns.
	 */
	public int videoType = 2;
	/**
	 * Number of items asked for per page, sent as pageCount.
	 */
	private int pageCount = 18;
	/**
	 * Concatenated unquoted into the JSON, so the request carries "btype":1 as a number, not a
	 * string.
	 */
	private String btype = "1";

	/**
	 * At most one of the two adapters is rebuilt for the current vType; TypeItemClickListener
	 * nulls both so the next success builds a fresh one.
	 */
	ShortVideoAdapter shortVideoAdapter;
	VideoCategoryAdapter categoryAdapter;
	
	private MyGridView typeGridView;
	HotTypeAdapter typeAdapter;
	/**
	 * Category buttons filled by initVideoTypes; TypeItemClickListener keeps exactly one
	 * isSelected flag true.
	 */
	List<VideoType> typeList = new ArrayList<VideoType>();
	
	private PullToRefreshGridView refreshGridView;

	public HotRecommendFragment() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// typeList is filled before HotTypeAdapter is built on it, and every listener gets this
		// fragment so it can reach the shared package-private fields.
		showProgressDialog();
		requestVideoList();
		initVideoTypes();
		typeAdapter = new HotTypeAdapter(getActivity(), typeList);
		typeGridView.setAdapter(typeAdapter);
		typeGridView.setOnItemClickListener(new TypeItemClickListener(this));
		refreshGridView.setOnItemClickListener(new VideoItemClickListener(this));
		refreshGridView.setOnRefreshListener(new HotRecommendRefreshListener(this));
		refreshGridView.setOnLastItemVisibleListener(new HotRecommendLoadMoreListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.hot_recommend_layout, container,
				false);
		// Both grids are only found here, so they stay null until onCreateView has run.
		typeGridView = (MyGridView) mView.findViewById(R.id.recomment_type_gridview);
		refreshGridView = (PullToRefreshGridView) mView.findViewById(R.id.hot_recommend_gridview);
		return mView;
	}

	@Override
	public void onRequestSuccess(int requestType, int statusCode, Header[] headers,
			String responseBody) {
		// Any success dismisses the dialog, but only status 200 with request type 1 changes the
		// grid.
		Logger.error(responseBody);
		ProgressDialog.cancle(false);
        switch (statusCode) {
		case 200:
			if (requestType == 1) {
				ProgressDialog.cancle(false);
                refreshGridView.onRefreshComplete();
                // The field is replaced by this page's items alone; a null or empty result only
                // marks that no next page exists and leaves the adapters untouched.
                videoDetailList = JsonUtils.fromJsonArray(JsonUtils.getString(
                        responseBody, "items"), VideoDetail.class);
                if (videoDetailList == null
                        || videoDetailList.isEmpty()) {
                    page.setHasNextPage(false);
                } else {
                    page.nextValid();
                    // 只有电视剧、电影、动漫、综艺排行榜类型，表现形式和其他的有区别
                    if (videoType == 2||videoType==1||videoType==3||videoType==4) {
                        // 表现形式按照|||
                        refreshGridView.getRefreshableView().setNumColumns(3);
                        // A null adapter means first load or a category tap: it is built on this
                        // page's list, and the refresh flag is cleared so later pages append.
                        if (categoryAdapter == null) {
                            page.setRefresh(false);
                            categoryAdapter = new VideoCategoryAdapter(
                                    getActivity(), videoDetailList);
                            refreshGridView.setAdapter(categoryAdapter);
                        } else {
                            // A pull-to-refresh set the flag, so the list is swapped for this
                            // page; otherwise the page is appended, e.g. 18 items plus the next 18
                            // gives 36.
                            if (page.isRefresh()) {
                                page.setRefresh(false);
                                categoryAdapter.setVideoDetailList(videoDetailList);
                            } else {
                                categoryAdapter.getVideoDetailList().addAll(
                                		videoDetailList);
                            }
                            categoryAdapter.notifyDataSetChanged();

                        }
                    } else {
                        // 除了电影、电视剧、动漫、综艺排行榜类型以外，其他的表现形式按照||
                        refreshGridView.getRefreshableView().setNumColumns(2);
                        // Same create, replace or append rules as the three-column branch, used
                        // for the other vTypes such as 7, 8, 9 and 5.
                        if (shortVideoAdapter == null) {
                            page.setRefresh(false);
                            shortVideoAdapter = new ShortVideoAdapter(
                                    getActivity(), videoDetailList);
                            refreshGridView.setAdapter(shortVideoAdapter);
                        } else {
                            if (page.isRefresh()) {
                                page.setRefresh(false);
                                shortVideoAdapter.setVideoDetailList(videoDetailList);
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
	/**
	 * 初始化视频类型
	 */
	private void initVideoTypes(){
		// Eight fixed entries in display order; the list position is the grid position
		// TypeItemClickListener reads, and type is the vType it sends. This local variable shadows
		// the videoType field, so these assignments leave the requested vType unchanged. Only the
		// first entry, type 2, starts selected, matching the field's initial value.
		VideoType videoType = new VideoType();
		videoType.name="电视剧";
		videoType.type = 2;
		videoType.isSelected = true;
		typeList.add(videoType);
		
		videoType = new VideoType();
		videoType.name="电影";
		videoType.type = 1;
		videoType.isSelected = false;
		typeList.add(videoType);
		
		videoType = new VideoType();
		videoType.name="综艺";
		videoType.type = 4;
		videoType.isSelected = false;
		typeList.add(videoType);
		
		videoType = new VideoType();
		videoType.name="动漫";
		videoType.type = 3;
		videoType.isSelected = false;
		typeList.add(videoType);
		
		videoType = new VideoType();
		videoType.name="新闻";
		videoType.type = 7;
		videoType.isSelected = false;
		typeList.add(videoType);
		
		videoType = new VideoType();
		videoType.name="娱乐";
		videoType.type = 8;
		videoType.isSelected = false;
		typeList.add(videoType);
		
		videoType = new VideoType();
		videoType.name="搞笑";
		videoType.type = 9;
		videoType.isSelected = false;
		typeList.add(videoType);
		
		videoType = new VideoType();
		videoType.name="音乐";
		videoType.type = 5;
		videoType.isSelected = false;
		typeList.add(videoType);
	}

	@Override
	public void onRequestFailure(int requestType, int statusCode, Header[] headers,
			String responseBody) {
		 // The dialog is dismissed and the pull ends. The grid contents and page state are left as
		 // they are.
		 ProgressDialog.cancle(false);
		 refreshGridView.onRefreshComplete();
	}
	
	/**
	 * A set refresh flag makes resetPageState run before anything is sent, and nothing is sent
	 * while hasNextPage is false. With the defaults the data parameter reads
	 * {"btype":1,"pageNo":N,"pageCount":18,"vType":2}, where N is whatever page.nextPage()
	 * returns. Request type 1 is the one onRequestSuccess acts on.
	 */
	final void requestVideoList(){
        if (page.isRefresh()) {
            page.resetPageState();
        }
        if (page.hasNextPage()) {
            RequestParams params = new RequestParams("data",
					"{\"btype\":" + btype + ",\"pageNo\":" + page.nextPage()
							+ ",\"pageCount\":" + pageCount + ",\"vType\":"
							+ videoType + "}");
			this.getHttpHelper().send(1, ApiUrls.API_BEST_AND_TOP, HttpMethod.POST, params);
        }
	}
}
