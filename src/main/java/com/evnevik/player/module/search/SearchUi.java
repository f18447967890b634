/*
 * Runs the search screen: a text input, a list of past keys, and a pull-to-refresh result list fed
 * by paged POST requests. startSearch saves the key to history, clears old results and calls
 * requestPage. The reply comes back as action 0 to onRequestSuccess or onRequestFailure. A
 * successful reply either shows the no-data view or puts the parsed items into the adapter,
 * appending for load-more and replacing after pull-to-refresh. The listener classes in this
 * package read and write the package-private fields directly. The static keyHandled goes to 1 when
 * Enter starts a search and back to INITIAL_STATE when a reply, a failure, blank input or a new
 * screen ends it.
 */
package com.evnevik.player.module.search;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.SearchHistoryDataAdapter;
import com.evnevik.player.module.adapter.SearchResultDataAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpActivity;
import com.evnevik.player.module.db.SearchHistoryDao;
import com.evnevik.player.module.http.HttpMethod;
import com.evnevik.player.module.model.Page;
import com.evnevik.player.module.model.SearchKey;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.JsonUtils;
import com.evnevik.player.module.util.KeyboardUtils;
import com.evnevik.player.module.util.Logger;
import com.evnevik.player.module.util.StringUtils;
import com.evnevik.player.module.util.TextFieldHelper;
import com.evnevik.player.module.util.ToastUtils;
import com.evnevik.player.module.widget.ProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

public class SearchUi extends BaseAsyncHttpActivity {
	private PullToRefreshListView resultListView;
	private ListView historyListView;

	private SearchHistoryDataAdapter historyAdapter;
	SearchResultDataAdapter resultAdapter;
	/**
	 * This is the same list object the history adapter holds, so HistoryItemClickListener's
	 * position maps straight into it. refreshHistory replaces it each time.
	 */
	List<SearchKey> historyKeys = new ArrayList<SearchKey>();
	public ImageView clearButton;
	private RelativeLayout clearLayout;
	private TextView noDataView;
	private TextView commitButton;
	SearchHistoryDao historyStore;
	EditText searchInput;

	private ArrayList<VideoDetail> searchResults = new ArrayList<VideoDetail>();
	private List<VideoDetail> currentResults = new ArrayList<VideoDetail>();
	/**
	 * resetPageState starts a search over, nextPage gives the pageNo sent, and the refresh flag
	 * decides replace over append in onRequestSuccess.
	 */
	Page pager = new Page();
	/**
	 * Number of items asked for per request, sent as pageCount.
	 */
	private int pageCount = 10;

	/**
	 * Stays 0 until the first reply of a search reports success false. startSearch resets it, so
	 * only that first reply can show the no-data view.
	 */
	private int noResultFlag = 0;
	/**
	 * Trimmed key sent in every request. startSearch and SearchClickListener set it, and
	 * RefreshListener checks it.
	 */
	String keyword = "";
	private ImageView backButton;

	private TextFieldHelper.TextChangedCallback searchTextWatcher = new SearchTextWatcher(this);

	@Override
	public void onRequestSuccess(int action, int statusCode, Header[] headers, String result) {
		Logger.log(Logger.LogLevel.INFO, result);
		// Only 200 replies to action 0, the search request, do anything; other status codes fall
		// out of the switch.
		switch (statusCode) {
		case HttpStatus.SC_OK:
			if (action == 0) {
				ProgressDialog.cancle(false);
				resultListView.onRefreshComplete();
				clearLayout.setVisibility(View.GONE);

				// A reply ends the search, so Enter may start another.
				keyHandled = INITIAL_STATE;
				// For example, the first reply of a search with success "false" sets the flag and,
				// while nextPage() is below 2, swaps the list for the no-data view, then skips
				// item parsing. A later false reply in the same search fails this test and goes on
				// to parse items.
				if ("false".equals(JsonUtils.getString(result, "success")) && noResultFlag == 0) {
					noResultFlag = 1;
					Logger.info("pagesize" + pager.nextPage());
					if (pager.nextPage() < 2) {
						noDataView.setVisibility(View.VISIBLE);
						resultListView.setVisibility(View.GONE);
					}
					break;
				} else {
					noDataView.setVisibility(View.GONE);
					resultListView.setVisibility(View.VISIBLE);
				}
				// Items come from the reply's items array; a null or empty result goes to the
				// end-of-paging branch below.
				searchResults = (ArrayList<VideoDetail>) JsonUtils.fromJsonArray(
						JsonUtils.getString(result, "items"), VideoDetail.class);
				currentResults = searchResults;
				if (searchResults != null && searchResults.size() > 0) {
					// nextValid runs only for a non-empty page, so an empty reply leaves the page
					// state unchanged.
					pager.nextValid();
					// The first page builds the adapter. Later pages append, or replace all data
					// when a pull-to-refresh set the refresh flag.
					if (resultAdapter == null) {
						pager.setRefresh(false);
						resultAdapter = new SearchResultDataAdapter(this, searchResults);
						resultListView.setAdapter(resultAdapter);
						resultListView.setVisibility(View.VISIBLE);
					} else {
						if (!pager.isRefresh()) {
							resultAdapter.getSearchDataLists().addAll(searchResults);
						} else {
							pager.setRefresh(false);
							resultAdapter.setSearchDataLists(searchResults);
						}
						resultAdapter.notifyDataSetChanged();
					}
				} else {
					// An empty page marks that there is no next page; the list hides only when no
					// earlier results are held.
					pager.setHasNextPage(false);
					if (resultAdapter == null || resultAdapter.getSearchDataLists() == null || resultAdapter.getSearchDataLists().size() == 0)
					resultListView.setVisibility(View.GONE);
				}

			}
			break;
		}
	}

	@Override
	public void onRequestFailure(int action, int statusCode, Header[] headers, String result) {
		ProgressDialog.cancle(false);
		resultListView.onRefreshComplete();
		// Lets the enter key start a search again, as a response does.
		keyHandled = INITIAL_STATE;
		ToastUtils.showStatusRes(R.string.source_exception, ToastUtils.ToastType.ERROR);
	}

	@Override
	protected void initData() {
		// setContentView must come before initViews, whose findViewById calls need the inflated
		// layout.
		setContentView(R.layout.search_layout);
		initViews();
		// Leaving cancels a search, so one that an earlier screen left unanswered frees the key here.
		keyHandled = INITIAL_STATE;

		commitButton.setOnClickListener(new SearchClickListener(this));
		searchInput.setOnKeyListener(new SearchEnterKeyListener(this));
	}

	private void initViews() {
		historyListView = (ListView) findViewById(R.id.histroy_search_listview);
		resultListView = (PullToRefreshListView) findViewById(R.id.search_result_listview);
		// Results stay hidden until a search reply shows them.
		resultListView.setVisibility(View.GONE);
		noDataView = (TextView) findViewById(R.id.no_data_iv);
		commitButton = (TextView) findViewById(R.id.commiturl);
		historyStore = SearchHistoryDao.getInstance(this);
		backButton = (ImageView) findViewById(R.id.back_Btn);
		findViewById(R.id.back_layout).setVisibility(View.VISIBLE);
		searchInput = (EditText) findViewById(R.id.common_edit);
		clearButton = (ImageView) findViewById(R.id.clear_btn);
		searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
		TextFieldHelper.attachClearButtonWithCallback(searchInput, clearButton, searchTextWatcher);
		resultListView.setOnLastItemVisibleListener(new LoadMoreListener(this));
		resultListView.setOnRefreshListener(new RefreshListener(this));
		backButton.setOnClickListener(new BackClickListener(this));

		clearLayout = (RelativeLayout) findViewById(R.id.clear_ll);
		clearLayout.setOnClickListener(new ClearHistoryListener(this));
		// This runs after clearLayout is assigned, because refreshHistory sets its visibility.
		refreshHistory();

		historyListView.setOnItemClickListener(new HistoryItemClickListener(this));
		searchInput.setOnKeyListener(new InputEnterKeyListener(this));

		// Result taps go to detail or playback depending on the video type; see
		// VideoItemClickListener.
		resultListView.setOnItemClickListener(new VideoItemClickListener(this));
	}

	/**
	 * Does nothing for a null detail or a null or empty play URL. Uri.encode percent-encodes the
	 * play URL before it is appended to the parse URL, so "a b/c" becomes "a%20b%2Fc" and travels
	 * as one value.
	 */
	final void targetPlayVideo(VideoDetail videoDetail) {
		if (videoDetail != null && videoDetail.getPlayUrl() != null
				&& !videoDetail.getPlayUrl().equals("")) {
			VideoViewBuffer.startPlayer(SearchUi.this, ApiUrls.VPSKY_PARSE_URL
					+ Uri.encode(videoDetail.getPlayUrl()), videoDetail, true);
		}
	}

	final void startSearch() {
		// Both lists are hidden and the result list is placed below the input row before any reply
		// arrives.
		historyListView.setVisibility(View.GONE);
		resultListView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.input_layout);
		resultListView.setLayoutParams(params);
		KeyboardUtils.hideKeyboard(commitButton);
		clearLayout.setVisibility(View.GONE);
		// Blank or whitespace-only input sends no request.
		if (!StringUtils.isBlank(searchInput.getText().toString())) {
			noResultFlag = 0;
			// The enter-key path reaches here without the click listener having set the keyword
			keyword = searchInput.getText().toString().trim();
			SearchKey searchKey = new SearchKey();
			// History stores the untrimmed text, with the current time in milliseconds as a
			// string.
			searchKey.setSearch_key(searchInput.getText().toString());
			searchKey.setSearch_time(System.currentTimeMillis() + "");
			historyStore.saveKey(searchKey);
			showProgressDialog();
			// Old results are cleared so that the new reply, which appends when the refresh flag
			// is unset, starts from an empty list.
			if (resultAdapter != null && resultAdapter.getSearchDataLists() != null) {
				resultAdapter.getSearchDataLists().clear();
			}
			requestPage(true);
		} else {
			ToastUtils.showStatusRes(R.string.please_input_key, ToastUtils.ToastType.OK);
			// No request is sent, so the enter key is let through again here.
			keyHandled = INITIAL_STATE;
		}
	}

	/**
	 * true resets the page state first, for a new search or a pull-to-refresh; false keeps it, for
	 * load-more. JSONObject.quote escapes the keyword, so with keyword ab and nextPage() 1 the
	 * data field is {"keyWord":"ab","pageNo":1,"pageCount":10}. Action 0 is the value
	 * onRequestSuccess checks.
	 */
	final void requestPage(boolean clearAndRequest) {
		if (clearAndRequest) {
			pager.resetPageState();
		}
		RequestParams requestParams = new RequestParams("data", "{\"keyWord\":" + JSONObject.quote(keyword) +",\"pageNo\":"
				+ pager.nextPage() + ",\"pageCount\":" + pageCount + "}");
		getHttpHelper().send(0, ApiUrls.SEARCH_URL, HttpMethod.POST, requestParams);
	}

	final void refreshHistory() {
		// Empties the old list before a fresh one is loaded from historyStore and wrapped in a new
		// adapter.
		historyKeys.clear();
		historyKeys = historyStore.loadKeys();
		historyAdapter = new SearchHistoryDataAdapter(this, historyKeys);
		historyListView.setAdapter(historyAdapter);
		// The clear row shows only when at least one key exists.
		clearLayout.setVisibility((historyKeys.size() == 0) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Value of keyHandled while Enter may start a search; the key listeners set it to 1 when they
	 * handle Enter.
	 */
	static final int INITIAL_STATE = 0;
	// Guards against handling the enter key again until the search ends
	static int keyHandled = INITIAL_STATE;

}
