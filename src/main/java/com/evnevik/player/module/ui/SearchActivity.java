/*
 * Runs a video search screen. Typing fetches suggestion tips, and a search sends a paged query
 * whose results fill a pull-to-refresh list. A picked result is handed to the player through a
 * resolver URL. Every network call goes through one RequestManager and its reply comes back to
 * onRequestSuccess, where the request code (search, tip or dynamic key) picks the branch; only
 * status 200 is handled. One list view shows either the saved history or the current tips,
 * depending on which adapter was set last. Paging state sits in pageInfo, which is reset for a new
 * search and advanced after each non-empty page.
 */
package com.evnevik.player.module.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.SearchDataAdapter;
import com.evnevik.player.module.adapter.SearchHistoryDataAdapter;
import com.evnevik.player.module.adapter.SearchResultDataAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpActivity;
import com.evnevik.player.module.base.RequestManager;
import com.evnevik.player.module.db.SearchHistoryDao;
import com.evnevik.player.module.http.HttpMethod;
import com.evnevik.player.module.http.RequestListener;
import com.evnevik.player.module.model.Page;
import com.evnevik.player.module.model.SearchKey;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.JsonUtils;
import com.evnevik.player.module.util.Logger;
import com.evnevik.player.module.util.StringUtils;
import com.evnevik.player.module.util.TextFieldHelper;
import com.evnevik.player.module.util.ToastUtils;
import com.evnevik.player.module.widget.MyListView;
import com.evnevik.player.module.widget.ProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseAsyncHttpActivity implements RequestListener {
    /**
     * Left empty; this screen does its setup in onCreate.
     */
    @Override
    protected void initData() {

    }

    Context mcontext;
    private RequestManager searchRequester;
    private TextView noDataView;

    private LinearLayout backLayout;
    RelativeLayout clearHistoryLayout;
    SearchHistoryDao searchHistoryDao;
    SearchDataAdapter tipAdapter;
    private SearchHistoryDataAdapter historyAdapter;
    SearchResultDataAdapter searchResultAdapter;
    MyListView historyListView;
    private PullToRefreshListView resultListView;
    EditText keywordEdit;
    private ImageView backButton;
    private ImageView searchButton;
    public ImageView clearButton;
    private ListView listView;
    List<SearchKey> historyList = new ArrayList<>();
    private ArrayList<VideoDetail> searchResults = new ArrayList<>();
    private List<VideoDetail> lastResults = new ArrayList<>();
    /**
     * Holds the paging state: each search request reads its page number from here, and each
     * non-empty reply advances it.
     */
    Page pageInfo = new Page();
    /**
     * Page size sent with each search request.
     */
    private int pageCount = 10;
    private int retryCount = 0;//标记是否已处理过查询无结果的返回
    String keyword = "";
    /**
     * Created once in initViews and shared with tipAdapter; each tip reply clears and refills this
     * same list.
     */
    ArrayList<String> tipList;
    private static int activeRequests = 0;
    /**
     * Request codes that tell the replies apart in onRequestSuccess.
     */
    private static final int SEARCH_REQUEST = 0;
    private static final int TIP_REQUEST = 1;
    private static final int DYNAMIC_KEY_REQUEST = 2;
    private View mView;
    private boolean initialLoad = true;
    private TextFieldHelper.TextChangedCallback keywordListener = new SearchTextChangeListener(this);

    /**
     * The start, finish and progress callbacks are unused; all handling happens in the success and
     * failure callbacks.
     */
    @Override
    public void onRequestStart(final int requestCode) {

    }

    @Override
    public void onRequestFinished(final int requestCode) {

    }

    @Override
    public void onRequestProgress(final int requestCode, final int bytesSend, final int bytesLimit) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.error("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        // mcontext must be set before initViews, which passes it to the tip adapter and the
        // history DAO.
        mcontext = this;
        initViews();
        keywordEdit.requestFocus();
        // The requester must exist before any send, so it is created after the views and before
        // the dynamic-key request.
        searchRequester = new RequestManager(mcontext, this);
        requestDynamicKeys(true);
        // A search runs at start only when keyword already holds text.
        if (keyword != null && !keyword.equals("")) {
            keywordEdit.setText("" + keyword);
            keywordEdit.setSelection(keyword.length());
            showProgressDialog();
            requestSearchPage(true);
        }
        searchButton.setOnClickListener(new SearchButtonClickListener(this));
        keywordEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void onResume() {
        Logger.error("onResume");
        super.onResume();
        // Reloads saved history on every return to the screen, replacing whatever the shared list
        // view showed.
        refreshHistoryList();
    }

    final void requestTips(boolean resetPage) {
        if (resetPage) {
            pageInfo.resetPageState();
        }
        // All spaces are removed, not only the outer ones, and then punctuation is filtered, so "a
        // b!" becomes "ab" before it is appended to the tip URL.
        String key = keywordEdit.getText().toString().trim().replaceAll(" ", "");
        String url = "";
        key = filterKeyword(key);
        url = ApiUrls.API_SEARCH_TIP + key;
        searchRequester.send(TIP_REQUEST, url, HttpMethod.POST, new RequestParams());
        Logger.error(ApiUrls.API_SEARCH_TIP + keyword);
    }

    // Strips backslashes and ASCII/full-width punctuation from the keyword
    final String filterKeyword(String key) {
        // Null or empty input returns an empty string; otherwise backslashes go first and then
        // every character in the class is dropped, so a\b.c! yields abc.
        String result = "";
        if (key != null && !key.equals("")) {
            key = key.replace("\\", "");
            Pattern p = Pattern
                    .compile("[`~!@#$%^&*()+|{}':;',\\[\\].<>/~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            Matcher m = p.matcher(key);
            result = m.replaceAll("").trim();
        }
        return result;
    }

    final void saveSearchHistory() {
        // Only non-empty text is saved, exactly as typed, without the trimming or filtering used
        // for tips; the time is stored as a decimal string of milliseconds.
        if (!StringUtils.isEmpty(keywordEdit.getText().toString())) {
            SearchKey history = new SearchKey();
            history.setSearch_key(keywordEdit.getText().toString());
            history.setSearch_time(System.currentTimeMillis() + "");
            searchHistoryDao.saveKey(history);
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, int statusCode, Header[] headers, String response) {
        Logger.log(Logger.LogLevel.INFO, response);
        switch (statusCode) {
            case 200:
                // The server's "key" value becomes the edit box hint; if parsing fails, the hint
                // stays as it was.
                if (requestCode == DYNAMIC_KEY_REQUEST) {
                    Logger.error("3333" + response);
                    try {
                        JSONObject json = new JSONObject(response);
                        String key = json.getString("key");
                        keywordEdit.setHint(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (requestCode == TIP_REQUEST) {
                    ProgressDialog.cancle(false);
                    historyListView.setVisibility(View.VISIBLE);
                    // The shown tips are cleared in place before parsing, so a reply that fails
                    // part-way keeps only the tips read before the error.
                    if (tipAdapter != null) {
                        tipList.clear();
                        tipAdapter.setList(tipList);
                        tipAdapter.notifyDataSetChanged();
                    }
                    Logger.error(response);
                    try {
                        JSONObject jsonResult = new JSONObject(response);
                        JSONArray tipArray = jsonResult.getJSONArray("tips");
                        Logger.error(tipArray.length() + "lis");
                        for (int i = 0; i < tipArray.length(); i++) {
                            String tip = tipArray.getString(i);
                            tipList.add(tip);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Logger.error(tipList.size() + "listes");
                    tipAdapter.setList(tipList);
                    // Setting tipAdapter back on the shared list view replaces any history shown
                    // there.
                    historyListView.setAdapter(tipAdapter);
                }
                if (requestCode == SEARCH_REQUEST) {
                    ProgressDialog.cancle(false);
                    // History is saved only when a search reply arrives, not when the search
                    // starts.
                    saveSearchHistory();
                    historyListView.setVisibility(View.GONE);
                    resultListView.onRefreshComplete();
                    clearHistoryLayout.setVisibility(View.GONE);
                    activeRequests = 0;
                    String state = JsonUtils.getString(response, "success");
                    // The first "false" reply after startSearch sets retryCount to 1 and shows the
                    // no-data view only when pageInfo.nextPage() is below 2. A later "false"
                    // reply, with retryCount already 1, falls to the else branch and is parsed for
                    // items like any other reply.
                    if ("false".equals(state) && retryCount == 0) {
                        retryCount = 1;
                        Logger.info("pagesize" + pageInfo.nextPage());
                        if (pageInfo.nextPage() < 2) {
                            noDataView.setVisibility(View.VISIBLE);
                            resultListView.setVisibility(View.GONE);
                        }

                    } else {
                        noDataView.setVisibility(View.GONE);
                        resultListView.setVisibility(View.VISIBLE);
                        searchResults = (ArrayList<VideoDetail>) JsonUtils.fromJsonArray(JsonUtils.getString(response, "items"),
                                VideoDetail.class);
                        // lastResults points at the same list as searchResults, not a copy.
                        lastResults = searchResults;
                        if (searchResults != null && searchResults.size() > 0) {
                            pageInfo.nextValid();
                            // The first non-empty page creates the adapter around this page's list
                            // and returns early, skipping the append and refresh handling below.
                            if (searchResultAdapter == null) {
                                pageInfo.setRefresh(false);
                                searchResultAdapter = new SearchResultDataAdapter(mcontext, searchResults);
                                resultListView.setAdapter(searchResultAdapter);
                                resultListView.setVisibility(View.VISIBLE);
                                return;
                            }
                            // Later pages are appended to the adapter's list. A refresh instead
                            // replaces that list with this page and clears the refresh flag.
                            if (!pageInfo.isRefresh()) {
                                searchResultAdapter.getSearchDataLists().addAll(searchResults);
                            } else {
                                pageInfo.setRefresh(false);
                                searchResultAdapter.setSearchDataLists(searchResults);
                            }
                            searchResultAdapter.notifyDataSetChanged();

                        } else {
                            // An empty or missing items array marks that no further page exists;
                            // the list is hidden only if nothing was loaded before.
                            pageInfo.setHasNextPage(false);
                            if (searchResultAdapter == null || searchResultAdapter.getSearchDataLists() == null
                                    || searchResultAdapter.getSearchDataLists().size() == 0) {
                                resultListView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
        }

    }

    @Override
    public void onRequestFailure(int requestCode, int statusCode, Header[] headers, String errorResponse) {
        // Every failure, whatever the request, closes the progress dialog, ends any pull and shows
        // the same error toast.
        ProgressDialog.cancle(false);
        resultListView.onRefreshComplete();
        ToastUtils.showStatusRes(R.string.source_exception, ToastUtils.ToastType.ERROR);
    }

    private void initViews() {
        tipList = new ArrayList<>();
        tipAdapter = new SearchDataAdapter(mcontext, tipList);
        historyListView = (MyListView) findViewById(R.id.histroy_search_listview);
        // The tip adapter is set first; refreshHistoryList in onResume later swaps in the history
        // adapter.
        historyListView.setAdapter(tipAdapter);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        resultListView = (PullToRefreshListView) findViewById(R.id.search_result_listview);
        resultListView.setVisibility(View.GONE);
        noDataView = (TextView) findViewById(R.id.no_data_iv);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        keywordEdit = (EditText) findViewById(R.id.common_edit);
        keywordEdit.setFocusable(true);
        keywordEdit.setFocusableInTouchMode(true);
        searchButton = (ImageView) findViewById(R.id.common_search_image);
        searchHistoryDao = SearchHistoryDao.getInstance(mcontext);
        backButton = (ImageView) findViewById(R.id.back_Btn);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new SearchBackClickListener(this));
        //监听键盘输入
        TextFieldHelper.attachClearButtonWithCallback(keywordEdit, findViewById(R.id.clear_btn), keywordListener);
        keywordEdit.setOnTouchListener(new SearchTouchListener(this));
        keywordEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        resultListView.setOnLastItemVisibleListener(new SearchLoadMoreListener(this));
        resultListView.setOnRefreshListener(new SearchRefreshListener(this));
        clearHistoryLayout = (RelativeLayout) findViewById(R.id.clear_ll);
        clearHistoryLayout.setOnClickListener(new SearchClearHistoryClickListener(this));
        historyListView.setOnItemClickListener(new SearchItemClickListener(this));
        resultListView.setOnItemClickListener(new SearchResultItemClickListener(this));
    }

    final void targetPlayVideo(VideoDetail video) {
        String playUrl;
        // Nothing is played when the video or its play URL is null or empty. Otherwise the play
        // URL is encoded and appended to the resolver address.
        if (null != video && video.getPlayUrl() != null && !video.getPlayUrl().equals("")) {
            playUrl = ApiUrls.VPSKY_PARSE_URL + Uri.encode(video.getPlayUrl());
            VideoViewBuffer.startPlayer(mcontext, playUrl, video, true);
        }
    }

    private void requestDynamicKeys(boolean resetPage) {

        if (resetPage) {
            pageInfo.resetPageState();
        }
        String url;
        // Sent with empty parameters; the reply is handled in the dynamic-key branch of
        // onRequestSuccess.
        url = ApiUrls.API_DYNAMIC_KEY;
        searchRequester.send(DYNAMIC_KEY_REQUEST, url, HttpMethod.POST, new RequestParams());
    }

    public void startSearch(String key) {
        keyword = key;
        // Resetting retryCount lets the first "false" reply of this new search show the no-data
        // view again.
        retryCount = 0;
        showProgressDialog();
        // Old results are cleared in the adapter's own list, so the next reply starts from empty
        // whether it appends or replaces.
        if (searchResultAdapter != null && searchResultAdapter.getSearchDataLists() != null) {
            searchResultAdapter.getSearchDataLists().clear();
        }
        requestSearchPage(true);
    }

    final void requestSearchPage(boolean resetPage) {
        if (resetPage) {
            pageInfo.resetPageState();
        }
        String url = ApiUrls.SEARCH_URL;
        String param;
        // JSONObject.quote escapes the keyword, so quotes or backslashes in it keep the JSON
        // valid; keyword ab with nextPage() returning 1 gives
        // {"keyWord":"ab","pageNo":1,"pageCount":10}.
        param = "{\"keyWord\":" + JSONObject.quote(keyword) + ",\"pageNo\":" + pageInfo.nextPage()
                + ",\"pageCount\":" + pageCount + "}";
        // The JSON is sent as a single form field named data.
        RequestParams params = new RequestParams("data", param);
        searchRequester.send(SEARCH_REQUEST, url, HttpMethod.POST, params);
    }

    final void refreshHistoryList() {
        // The old list is cleared before being replaced by the DAO's list, so the previous
        // adapter's list is emptied as well.
        historyList.clear();
        historyList = searchHistoryDao.loadKeys();
        historyAdapter = new SearchHistoryDataAdapter(SearchActivity.this, historyList);
        historyListView.setAdapter(historyAdapter);
        // History and the clear-history row are shown only when at least one saved key exists.
        if (historyList.size() == 0) {
            clearHistoryLayout.setVisibility(View.GONE);
            historyListView.setVisibility(View.GONE);
        } else {
            clearHistoryLayout.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.VISIBLE);
        }
    }
}
