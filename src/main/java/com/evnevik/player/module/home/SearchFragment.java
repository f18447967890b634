/*
 * Drives the search screen: a box with a hint, a shared list for tips or history, and a paged
 * pull-to-refresh result list. Every request goes through requestManager with an id: 0 for
 * results, 1 for tips and 2 for the hint keyword. Each reply comes back to onRequestSuccess or
 * onRequestFailure, which branch on that id. The listener classes in this package read and write
 * the package-private fields directly, so those fields are the state they all share.
 * onActivityCreated must run initViews and create requestManager before any request is sent, and
 * histroyListView shows whichever adapter, tips or history, was set last.
 */
package com.evnevik.player.module.home;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.SearchDataAdapter;
import com.evnevik.player.module.adapter.SearchHistoryDataAdapter;
import com.evnevik.player.module.adapter.SearchResultDataAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpFragment;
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

public class SearchFragment extends BaseAsyncHttpFragment implements RequestListener {

    private RequestManager requestManager;
    /**
     * Holds the latest page of parsed results; it is replaced on each result reply and, on the
     * first reply, is handed to the new adapter.
     */
    private ArrayList<VideoDetail> resultList = new ArrayList<VideoDetail>();
    private List<VideoDetail> searchResults = new ArrayList<VideoDetail>();

    private View mView;
    MyListView histroyListView;
    private PullToRefreshListView resultListView;
    private TextView noDataView;
    EditText editText;
    private ImageView searchImage;
    private ImageView backButton;
    public ImageView clearButton;
    /**
     * Replaced, not refilled, by refreshHistory; HistoryItemClickListener indexes it by row when
     * tips are empty.
     */
    List<SearchKey> historyKeys = new ArrayList<SearchKey>();
    RelativeLayout clearLayout;
    private SearchHistoryDataAdapter histroyAdapter;
    SearchResultDataAdapter resultAdapter;//搜索结果的适配器
    SearchDataAdapter tipsAdapter;//提示的适配器
    /**
     * The same list instance backs tipsAdapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    ArrayList<String> tips;//提示
    /**
     * Obtained in initViews and used to save, load and clear keys.
     */
    SearchHistoryDao histroyDao;


    /**
     * Tracks paging for result requests. It is reset for a new search or refresh, read through
     * nextPage for the request body, and updated by the replies through nextValid, setRefresh and
     * setHasNextPage.
     */
    Page pageState = new Page();//页面状态
    /**
     * Sent as pageCount in every result request, so each page asks for 10 items.
     */
    private int pageCount = 10;//每页条数
    /**
     * Becomes 1 on the first reply with "success" "false" and back to 0 with each new search.
     * While it is 1, later false replies skip the early return and go on to parse items.
     */
    private int noResultFlag = 0;//判断搜索条数的值
    private static final int TYPE_TIPS = 0;
    private static final int TYPE_HISTORY = 1;
    private static final int TYPE_RESULT = 2;
    private static int loadingFlag = 0;//加载的flag
    private ListView tips_listView;
    public InputMethodManager inputMethodManager;//软键盘
    /**
     * Current search text. It is set by the constructor, the listeners and searchKeyword, and
     * checked by the refresh listener before reloading.
     */
    String keyword = "";
    private boolean autoSearch = true;

    public SearchFragment() {

    }

    /**
     * A non-empty keyword passed here fills the box and starts a result search once
     * onActivityCreated runs.
     */
    public SearchFragment(String keyWord) {
        this.keyword = keyWord;
    }

    private TextFieldHelper.TextChangedCallback textChangeListener = new SearchClearWatcher(this);

    /**
     * Returns 0; the view comes from onCreateView, which inflates search_layout itself.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.error("onCreate");
        super.onCreate(savedInstanceState);
    }

    /**
     * Reloads saved history each time the fragment resumes; the views exist by then because
     * onActivityCreated runs before onResume.
     */
    @Override
    public void onResume() {
        Logger.error("onResume");
        super.onResume();
        refreshHistory();//刷新数据
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {

        // Uses the edit box's own window token rather than that of the focused view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.error(" onPause()");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.error("onViewCreated");
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.error("setUserVisibleHint");
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Order matters: initViews binds the views used below, and requestManager must exist before
     * loadHotKeys and loadSearchResults send through it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        editText.requestFocus();
        requestManager = new RequestManager(getActivity(), this);//网络
        loadHotKeys(true);
        // The text watcher is attached only after this setText, so a keyword from the constructor
        // does not also trigger a tip request.
        if (keyword != null && !keyword.equals("")) {
            editText.setText("" + keyword);
            loadSearchResults(true);
        }
        //搜索按钮的点击监听
        searchImage.setOnClickListener(new SearchButtonClickListener(this));

        //监听搜索编辑
        editText.addTextChangedListener(new SearchTextWatcher(this));
    }


    //加载搜索热词
    private void loadHotKeys(boolean clearPageState) {
        // Requests the hot keyword with id 2; its reply only sets the box hint and does not read
        // the page state reset here.
        if (clearPageState) {
            pageState.resetPageState();
        }
        RequestParams params = new RequestParams();
        requestManager.send(2, ApiUrls.API_DYNAMIC_KEY, HttpMethod.POST, params);
    }

    /**
     * 网址返回提示
     * @param reset
     */
    final void loadTipList(boolean reset) {
        // Removes spaces and punctuation before the tip request, so "a b！" asks for tips for "ab";
        // the reply arrives with id 1.
        if (reset) {
            pageState.resetPageState();
        }
        //过滤空字符
        String keyword = filterKeyword(editText.getText().toString().trim().replaceAll(" ", ""));
        RequestParams params = new RequestParams();
        // Encoded, so a keyword with a quote or a full-width space still makes a valid URL.
        requestManager.send(1, ApiUrls.API_SEARCH_TIP + Uri.encode(keyword), HttpMethod.POST, params);
    }

    /**
     * 过滤字符串
     * @param keyword
     */
    final String filterKeyword(String keyword) {

        // Null or empty input returns "". Otherwise backslashes go first, then every character in
        // the ASCII and full-width punctuation class is deleted and the ends are trimmed, so
        // "abc（1）！" becomes "abc1". Characters outside the class, such as "-" or "?", are kept.
        if (keyword == null || keyword.equals("")) {
            keyword = "";

        } else {
            keyword = keyword.replace("\\", "");
            String regEx = "[`~!@#$%^&*()+|{}':;',\\[\\].<>/~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(keyword);
            return m.replaceAll("").trim();

        }
        return keyword;
    }

    /**
     * 保存搜索历史记录
     */
    final void saveHistory() {
        // Stores the raw box text, not the filtered keyword, with the current time in milliseconds
        // as a string, and skips blank text. It also runs on every result reply, later pages
        // included, so how repeated keys are kept depends on SearchHistoryDao.
        if (!StringUtils.isBlank(editText.getText().toString())) {
            SearchKey searchKey = new SearchKey();
            searchKey.setSearch_key(editText.getText().toString());
            searchKey.setSearch_time("" + System.currentTimeMillis());
            histroyDao.saveKey(searchKey);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.search_layout, container, false);


        return mView;
    }

    @Override
    public void onRequestStart(int requestId) {

    }

    @Override
    public void onRequestProgress(int requestId, int current, int total) {

    }

    @Override
    public void onRequestFinished(int requestId) {

    }


    @Override
    public void onRequestSuccess(int requestId, int statusCode, Header[] headers, String result) {
        Logger.log(Logger.LogLevel.INFO, result);
        // Only HTTP 200 replies are handled; any other status leaves the switch without changing
        // anything.
        switch (statusCode) {
            case org.apache.http.HttpStatus.SC_OK:
                if (requestId == 2) {
                    Logger.error("3333" + result);
                    try {
                        // A missing "key" throws JSONException, which is printed and leaves the
                        // hint unchanged.
                        JSONObject jsobj = new JSONObject(result);
                        String key = jsobj.getString("key");
                        editText.setHint(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (requestId == 1) {
                    //隐藏进度条
                    ProgressDialog.cancle(false);
                    histroyListView.setVisibility(View.VISIBLE);
                    // Clearing tips in place empties the adapter before parsing, so a failed parse
                    // keeps only the tips added before the error.
                    if (tipsAdapter != null) {
                        tips.clear();
                        tipsAdapter.setList(tips);
                        tipsAdapter.notifyDataSetChanged();
                    }
                    Logger.error(result);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        JSONArray jsonA = jsonObject.getJSONArray("tips");
                        Logger.error(jsonA.length() + "lis");
                        for (int i = 0; i < jsonA.length(); i++) {
                            tips.add(jsonA.getString(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Logger.error(tips.size() + "listes");
                    tipsAdapter.setList(tips);
                    // Setting tipsAdapter here replaces any history adapter, which is how the
                    // shared list switches from history to tips.
                    histroyListView.setAdapter(tipsAdapter);
                }
                if (requestId == 0) {
                    //隐藏进度条
                    ProgressDialog.cancle(false);
                    // Each result reply saves the current box text again and hides the history
                    // list and clear row.
                    saveHistory();//保存搜索的历史
                    histroyListView.setVisibility(View.GONE);
                    resultListView.onRefreshComplete();//停止更新
                    clearLayout.setVisibility(View.GONE);
                    loadingFlag = 0;
                    // Only the first "false" reply after searchKeyword returns early. The no-data
                    // view replaces the list only when nextPage() is below 2, so rows already
                    // shown from earlier pages stay visible.
                    if ("false".equals(JsonUtils.getString(result, "success")) && noResultFlag == 0) {
                        noResultFlag = 1;
                        Logger.info("pagesize" + pageState.nextPage());
                        if (pageState.nextPage() < 2) {
                            noDataView.setVisibility(View.VISIBLE);
                            resultListView.setVisibility(View.GONE);
                        }
                        return;
                    } else {
                        noDataView.setVisibility(View.GONE);
                        resultListView.setVisibility(View.VISIBLE);

                    }
                    //获取返回的结果
                    resultList = (ArrayList<VideoDetail>) JsonUtils.fromJsonArray(JsonUtils.getString(result, "items"), VideoDetail.class);
                    searchResults = resultList;
                    if (resultList != null && resultList.size() > 0) {
                        // Page state advances only when items arrived.
                        pageState.nextValid();
                        // The first non-empty reply creates the adapter. After that, a refresh
                        // replaces the adapter's list and any other reply, such as a load-more,
                        // appends to it.
                        if (resultAdapter == null) {
                            pageState.setRefresh(false);
                            resultAdapter = new SearchResultDataAdapter(
                                    getActivity(), resultList);
                            resultListView.setAdapter(resultAdapter);
                            resultListView.setVisibility(View.VISIBLE);

                        } else {
                            if (pageState.isRefresh()) {
                                pageState.setRefresh(false);
                                resultAdapter.setSearchDataLists(resultList);
                            } else {
                                resultAdapter.getSearchDataLists().addAll(resultList);
                            }
                            resultAdapter.notifyDataSetChanged();

                        }
                    } else {
                        // An empty or missing page ends paging, and the list is hidden only when
                        // no earlier results are shown.
                        pageState.setHasNextPage(false);

                        if (resultAdapter == null
                                || resultAdapter.getSearchDataLists() == null
                                || resultAdapter.getSearchDataLists().size() == 0) {
                            resultListView.setVisibility(View.GONE);
                        }
                    }
                }
                break;


        }
    }

    @Override
    public void onRequestFailure(int requestId, int statusCode, Header[] headers, String result) {
        // Every request id, including the hint request, ends in the same dialog dismissal, end of
        // any pull and error toast.
        ProgressDialog.cancle(false);
        resultListView.onRefreshComplete();
        ToastUtils.showStatusRes(R.string.source_exception, ToastUtils.ToastType.ERROR);
    }

    /**
     * Builds the tips list and adapter first so replies with id 1 always find them; the shared
     * list starts on tips, and onResume then swaps it to history.
     */
    private void initViews() {
        tips = new ArrayList<String>();
        tipsAdapter = new SearchDataAdapter(getActivity(), tips);
        histroyListView = (MyListView) mView.findViewById(R.id.histroy_search_listview);
        histroyListView.setAdapter(tipsAdapter);
        resultListView = (PullToRefreshListView) mView.findViewById(R.id.search_result_listview);
        resultListView.setVisibility(View.GONE);
        noDataView = (TextView) mView.findViewById(R.id.no_data_iv);
        clearButton = (ImageView) mView.findViewById(R.id.clear_btn);
        editText = (EditText) mView.findViewById(R.id.common_edit);

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        searchImage = (ImageView) mView.findViewById(R.id.common_search_image);
        histroyDao = SearchHistoryDao.getInstance(getActivity());
        backButton = (ImageView) mView.findViewById(R.id.back_Btn);
        // SearchClearWatcher is attached here through TextFieldHelper, together with the clear
        // button view.
        TextFieldHelper.attachClearButtonWithCallback(editText, mView.findViewById(R.id.clear_btn), textChangeListener);
        editText.setOnEditorActionListener(new SearchEditorActionListener(this));
        //搜索编辑
        editText.setOnTouchListener(new SearchTouchListener(this));
        // Reaching the last row loads the next page without resetting page state, while pulling
        // reloads from the start.
        resultListView.setOnLastItemVisibleListener(new SearchLoadMoreListener(this));
        resultListView.setOnRefreshListener(new SearchRefreshListener(this));
        clearLayout = (RelativeLayout) mView.findViewById(R.id.clear_ll);
        clearLayout.setOnClickListener(new ClearHistoryClickListener(this));
        histroyListView.setOnItemClickListener(new HistoryItemClickListener(this));
        resultListView.setOnItemClickListener(new ResultItemClickListener(this));


    }


    //跳转到播放界面
    final void targetPlayVideo(VideoDetail curDetail) {
        // Does nothing for a null detail or a null or empty play URL; otherwise the URL is encoded
        // and appended to the parse address before the player starts.
        if (curDetail != null && curDetail.getPlayUrl() != null && !curDetail.getPlayUrl().equals("")) {
            VideoViewBuffer.startPlayer(getActivity(), ApiUrls.VPSKY_PARSE_URL + Uri.encode(curDetail.getPlayUrl()), curDetail, true);
        }
    }

    //更具关键字搜索
    public void searchKeyword(String searchString) {
        // Resets noResultFlag so the next "false" reply counts as the first for this search, and
        // empties the shown rows in place before the new first page is requested.
        this.keyword = searchString;
        noResultFlag = 0;
        showProgressDialog();
        if (resultAdapter != null && resultAdapter.getSearchDataLists() != null) {
            resultAdapter.getSearchDataLists().clear();
        }
        loadSearchResults(true);
    }

    /**
     * 加载搜索结果//点击或者刷新后
     */
    final void loadSearchResults(boolean clearPageState) {
        if (clearPageState) {
            pageState.resetPageState();
        }
        // JSONObject.quote escapes and quotes the keyword, so a"b is sent as "a\"b". With keyword
        // ab the body is {"keyWord":"ab","pageNo":<nextPage>,"pageCount":10}.
        RequestParams params = new RequestParams("data", "{\"keyWord\":"
                + JSONObject.quote(keyword) + ",\"pageNo\":" + pageState.nextPage() + ",\"pageCount\":" + pageCount + "}");

        requestManager.send(0, ApiUrls.SEARCH_URL, HttpMethod.POST, params);
    }

    /**
     * Clears the old list, then takes the dao's list and gives the shared list a new history
     * adapter; with no keys, both the list and the clear row are hidden.
     */
    final void refreshHistory() {
        historyKeys.clear();
        historyKeys = histroyDao.loadKeys();
        histroyAdapter = new SearchHistoryDataAdapter(getActivity(),
                historyKeys);
        histroyListView.setAdapter(histroyAdapter);
        clearLayout.setVisibility(historyKeys.size() == 0 ? View.GONE
                : View.VISIBLE);

        histroyListView.setVisibility(historyKeys.size() == 0 ? View.GONE
                : View.VISIBLE);

    }


}
