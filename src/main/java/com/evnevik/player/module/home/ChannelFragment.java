/*
 * Builds the channel page. It inflates a layout with five category sections, each a container
 * holding a title, an icon, a header row and a grid, plus nine single-category tiles. Each grid is
 * filled from a fixed String[][] table through GridviewDianshijuAdapter. Each section header gets
 * its own listener object constructed with this fragment. The nine tiles go to onClick, which
 * calls openFilter to start FilterVideoUi with a numeric video type. onCreateView must run
 * findViews before bindData and bindClicks, because both use the views it looks up. All request
 * callbacks are empty.
 */
package com.evnevik.player.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.GridviewDianshijuAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpFragment;
import com.evnevik.player.module.common.ResultCallback;
import com.evnevik.player.module.http.HttpMethod;
import com.evnevik.player.module.ui.FilterVideoUi;
import com.evnevik.player.module.util.ApiUrls;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ChannelFragment extends BaseAsyncHttpFragment implements View.OnClickListener {
    /**
     * Request id passed to send; the request callbacks receive it back as requestId.
     */
    private final int type = 1;
    private Context mcontext;// 当前Activity
    private View mView;
    private LinearLayout contentLayout;
    private GridView dianshijuGrid, dianyingGrid, zongyiGrid, dongmanGrid, shenghuoGrid;
    private TextView dianshijuTitle, dianyingTitle, zongyiTitle, dongmanTitle, shenghuoTitle;
    private LinearLayout dianshijuLayout, dianyingLayout, zongyiLayout, dongmanLayout, shenghuoLayout;
    public ImageView categoryIcon;
    private ImageView dianshijuIcon, dianyingIcon, zongyiIcon, dongmanIcon, shenghuoIcon;
    private LinearLayout dianshijuContainer, dianyingContainer, zongyiContainer, dongmanContainer, shenghuoContainer;
    private ResultCallback callback;
    /**
     * Each row has five strings: the section title, a display label, then three numeric codes. In
     * every row of all five tables, exactly one of the last two codes is non-zero. Here the fourth
     * is always 0; for example, the second row is 2, 0, 4. The third code matches the type
     * RankingFragment gives the same category (2 for 电视剧).
     */
    private String[][] dianshijuData = { { "电视剧", "韩剧", "2", "0", "6" }, { "电视剧", "美剧", "2", "0", "4" },
            { "电视剧", "大陆", "2", "0", "1" }, { "电视剧", "港台", "2", "0", "203" }, { "电视剧", "泰剧", "2", "0", "7" },
            { "电视剧", "英剧", "2", "0", "8" } };
    /**
     * Same five-column layout. In this table the fourth code varies and the fifth is 0 in every
     * row.
     */
    private String[][] dianyingData = { { "电影", "浪漫爱情", "1", "2", "0" }, { "电影", "爆笑喜剧", "1", "1", "0" },
            { "电影", "经典科幻", "1", "5", "0" }, { "电影", "动作猛片", "1", "4", "0" }, { "电影", "悬疑罪案", "1", "8", "0" },
            { "电影", "恐怖惊悚", "1", "3", "0" } };
    /**
     * In this table the rows alternate: a non-zero fifth code with 0 in the fourth, then a
     * non-zero fourth code with 0 in the fifth.
     */
    private String[][] zongyiData = { { "综艺", "大陆", "4", "0", "1" }, { "综艺", "脱口秀", "4", "36", "0" },
            { "综艺", "台湾", "4", "0", "3" }, { "综艺", "真人秀", "4", "37", "0" }, { "综艺", "韩国", "4", "0", "6" },
            { "综艺", "访谈", "4", "42", "0" } };
    /**
     * Same alternation as the table above, but starting with a row whose fourth code is non-zero
     * (1399).
     */
    private String[][] dongmanData = { { "动漫", "新番连载", "3", "1399", "0" }, { "动漫", "日本动漫", "3", "0", "5" },
            { "动漫", "热血格斗", "3", "26", "0" }, { "动漫", "国产动漫", "3", "0", "1" }, { "动漫", "恋爱校园", "3", "30", "0" },
            { "动漫", "欧美动画", "3", "0", "4" } };
    /**
     * Every row here has a non-zero fourth code and 0 as the fifth.
     */
    private String[][] shenghuoData = { { "生活", "两性", "10", "10012", "0" }, { "生活", "美食", "10", "10010", "0" },
            { "生活", "美女", "10", "10004", "0" }, { "生活", "旅游", "10", "10014", "0" }, { "生活", "时尚", "10", "10013", "0" },
            { "生活", "养生", "10", "10006", "0" } };
    private int tabIndex;
    private LinearLayout newsLayout, musicLayout, jilupianLayout, yuleLayout, tiyuLayout, youxiLayout, gaoxiaoLayout,
            jiaoyuLayout, chuangyiLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // machinery attaches the returned view.
        mView = inflater.inflate(R.layout.channal_layout, container, false);
        // Kept as the Context for the five adapters that bindData creates.
        mcontext = getActivity();
        // Order matters: bindData and bindClicks dereference the fields that findViews assigns,
        // and would throw NullPointerException if run first.
        findViews();
        bindData();
        bindClicks();
        return mView;
    }

    /**
     * The same nine labels the tiles use in onClick, in a different order.
     */
    private String[] categoryNames = { "新闻", "娱乐", "搞笑", "音乐", "体育", "教育", "纪录片", "游戏", "创意" };

    private void requestTabList(String Vtype, String Areaid, String catalogId, String Orderby) {
        // Sends the arguments as one form field named data. Its value is built by string
        // concatenation with every value inserted unquoted, and it goes out as a POST under
        // request id type.
        RequestParams params = new RequestParams("data", "{" + "\"Vtype\":" + Vtype + "\"Areaid\":" + Areaid
                + "\"catalogId\":" + Vtype + "\"typeId\":" + catalogId + "\"Orderby\":" + Orderby + "}");
        httpHelper.send(type, ApiUrls.API_TYPELIST_TABS, HttpMethod.POST, params);
    }

    /**
     * The nine tiles share this fragment as their listener and are told apart by view id in
     * onClick.
     */
    private void bindClicks() {
        newsLayout.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        jilupianLayout.setOnClickListener(this);
        yuleLayout.setOnClickListener(this);
        tiyuLayout.setOnClickListener(this);
        youxiLayout.setOnClickListener(this);
        gaoxiaoLayout.setOnClickListener(this);
        jiaoyuLayout.setOnClickListener(this);
        chuangyiLayout.setOnClickListener(this);

        // Each section header gets its own listener object, constructed with this fragment.
        dianshijuLayout.setOnClickListener(new TvCategoryClickListener(this));
        dianyingLayout.setOnClickListener(new MovieCategoryClickListener(this));
        dongmanLayout.setOnClickListener(new AnimationCategoryClickListener(this));
        shenghuoLayout.setOnClickListener(new LifeCategoryClickListener(this));
        zongyiLayout.setOnClickListener(new VarietyCategoryClickListener(this));
    }

    private void findViews() {
        contentLayout = (LinearLayout) mView.findViewById(R.id.layoutcontent_id);

        // All five containers hold children with the same ids, so each child is looked up inside
        // its own container. Searching mView for R.id.mylinear_gridview would return only the
        // first match.
        dianshijuContainer = (LinearLayout) mView.findViewById(R.id.mylin_dianshiju);
        dianshijuGrid = (GridView) dianshijuContainer.findViewById(R.id.mylinear_gridview);
        dianshijuTitle = (TextView) dianshijuContainer.findViewById(R.id.mylinear_textview);
        dianshijuIcon = (ImageView) dianshijuContainer.findViewById(R.id.mylinear_image);
        dianshijuLayout = (LinearLayout) dianshijuContainer.findViewById(R.id.mylinear_lin);

        dianyingContainer = (LinearLayout) mView.findViewById(R.id.mylin_dianying);
        dianyingGrid = (GridView) dianyingContainer.findViewById(R.id.mylinear_gridview);
        dianyingTitle = (TextView) dianyingContainer.findViewById(R.id.mylinear_textview);
        dianyingIcon = (ImageView) dianyingContainer.findViewById(R.id.mylinear_image);
        dianyingLayout = (LinearLayout) dianyingContainer.findViewById(R.id.mylinear_lin);

        zongyiContainer = (LinearLayout) mView.findViewById(R.id.mylin_zongyi);
        zongyiGrid = (GridView) zongyiContainer.findViewById(R.id.mylinear_gridview);
        zongyiTitle = (TextView) zongyiContainer.findViewById(R.id.mylinear_textview);
        zongyiIcon = (ImageView) zongyiContainer.findViewById(R.id.mylinear_image);
        zongyiLayout = (LinearLayout) zongyiContainer.findViewById(R.id.mylinear_lin);

        dongmanContainer = (LinearLayout) mView.findViewById(R.id.mylin_dongman);
        dongmanGrid = (GridView) dongmanContainer.findViewById(R.id.mylinear_gridview);
        dongmanTitle = (TextView) dongmanContainer.findViewById(R.id.mylinear_textview);
        dongmanIcon = (ImageView) dongmanContainer.findViewById(R.id.mylinear_image);
        dongmanLayout = (LinearLayout) dongmanContainer.findViewById(R.id.mylinear_lin);

        shenghuoContainer = (LinearLayout) mView.findViewById(R.id.mylin_shenghuo);
        shenghuoGrid = (GridView) shenghuoContainer.findViewById(R.id.mylinear_gridview);
        shenghuoTitle = (TextView) shenghuoContainer.findViewById(R.id.mylinear_textview);
        shenghuoIcon = (ImageView) shenghuoContainer.findViewById(R.id.mylinear_image);
        shenghuoLayout = (LinearLayout) shenghuoContainer.findViewById(R.id.mylinear_lin);

        newsLayout = (LinearLayout) mView.findViewById(R.id.news_id);
        musicLayout = (LinearLayout) mView.findViewById(R.id.music_id);
        jilupianLayout = (LinearLayout) mView.findViewById(R.id.jilupian_id);
        yuleLayout = (LinearLayout) mView.findViewById(R.id.yule_id);
        tiyuLayout = (LinearLayout) mView.findViewById(R.id.tiyu_id);
        youxiLayout = (LinearLayout) mView.findViewById(R.id.youxi_id);
        gaoxiaoLayout = (LinearLayout) mView.findViewById(R.id.gaoxiao_id);
        jiaoyuLayout = (LinearLayout) mView.findViewById(R.id.jiaoyu_id);
        chuangyiLayout = (LinearLayout) mView.findViewById(R.id.chuangyi_id);
    }

    private void bindData() {
        dianshijuTitle.setText("电视剧");
        // The drawable becomes the view's background, not its image content.
        dianshijuIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.category_tv));

        dianyingTitle.setText("电影");
        dianyingIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.category_movie));

        zongyiTitle.setText("综艺");
        zongyiIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.category_zongyi));

        dongmanTitle.setText("动漫");
        dongmanIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.category_dongman));

        shenghuoTitle.setText("生活");
        shenghuoIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.category_shenghuo));

        // Each grid gets its own adapter instance over its own table; only the adapter class is
        // shared.
        GridviewDianshijuAdapter dianshijuAdapter = new GridviewDianshijuAdapter(mcontext, dianshijuData);
        dianshijuGrid.setAdapter(dianshijuAdapter);

        GridviewDianshijuAdapter dianyingAdapter = new GridviewDianshijuAdapter(mcontext, dianyingData);
        dianyingGrid.setAdapter(dianyingAdapter);

        GridviewDianshijuAdapter zongyiAdapter = new GridviewDianshijuAdapter(mcontext, zongyiData);
        zongyiGrid.setAdapter(zongyiAdapter);

        GridviewDianshijuAdapter dongmanAdapter = new GridviewDianshijuAdapter(mcontext, dongmanData);
        dongmanGrid.setAdapter(dongmanAdapter);

        GridviewDianshijuAdapter shenghuoAdapter = new GridviewDianshijuAdapter(mcontext, shenghuoData);
        shenghuoGrid.setAdapter(shenghuoAdapter);

        // The params type must match contentLayout's parent for the parent to honour it during
        // layout. The 15 left and right margins are raw pixels, not density-scaled.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(15, 0, 15, 0);
        contentLayout.setLayoutParams(params);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Responses, including those to requestTabList, are not acted on; all five request callbacks
     * here are empty.
     */
    @Override
    public void onRequestSuccess(int requestId, int statusCode, Header[] headers, String responseString) {

    }

    @Override
    public void onRequestFailure(int requestId, int statusCode, Header[] headers, String responseString) {

    }

    @Override
    public void onRequestProgress(int requestId, int bytesWritten, int totalSize) {

    }

    @Override
    public void onRequestStart(int requestId) {

    }

    @Override
    public void onRequestFinished(int requestId) {

    }

    @Override
    public void onClick(View v) {
        // Each tile passes its own numeric video type, a type of 0, and its label as both names.
        // Ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.news_id: // 新闻
                openFilter(7, 0, "新闻", "新闻");
                break;
            case R.id.music_id: // 音乐
                openFilter(5, 0, "音乐", "音乐");
                break;
            case R.id.jilupian_id: // 纪录片
                openFilter(13, 0, "纪录片", "纪录片");
                break;
            case R.id.yule_id: // 娱乐
                openFilter(8, 0, "娱乐", "娱乐");
                break;
            case R.id.tiyu_id: // 体育
                openFilter(6, 0, "体育", "体育");
                break;
            case R.id.youxi_id: // 游戏
                openFilter(11, 0, "游戏", "游戏");
                break;
            case R.id.gaoxiao_id: // 搞笑
                openFilter(9, 0, "搞笑", "搞笑");
                break;
            case R.id.jiaoyu_id: // 教育
                openFilter(14, 0, "教育", "教育");
                break;
            case R.id.chuangyi_id: // 创意
                openFilter(12, 0, "创意", "创意");
                break;
            default:
                break;
        }
    }

    /**
     * 打开筛选页面
     * 
     * @param vType 视频大类
     * @param type 具体分类
     * @param videoTypeName 大类名称
     * @param name 显示名称
     */
    public void openFilter(int vType, int type, String videoTypeName, String name) {

        // The extra keys here must match the keys the target screen reads. area is always an empty
        // string from this path.
        Intent intent = new Intent(getActivity(), FilterVideoUi.class);
        intent.putExtra("videoType", vType);
        intent.putExtra("type", type);
        intent.putExtra("area", "");
        intent.putExtra("name", name);
        intent.putExtra("videoTypeName", videoTypeName);
        startActivity(intent);
    }

}
