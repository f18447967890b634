/*
 * Hosts a two-page ViewPager of HotRecommendFragment and RankingFragment, with two tab labels and
 * an indicator bar under them. onCreateView sets up the labels, pager and indicator in that order.
 * The tab listeners and the page-change listener share currentPage, halfScreenWidth and the
 * labels, so a tap and a swipe move the same state. Switching slides the bar half the screen width
 * and gives the active label search_button_color.
 */
package com.evnevik.player.module.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.HotFragmentPagerAdapter;
import com.evnevik.player.module.base.BaseAsyncHttpFragment;
import com.evnevik.player.module.common.ResultCallback;

import java.util.ArrayList;

import org.apache.http.Header;

public class HotFragment extends BaseAsyncHttpFragment implements View.OnClickListener {

    private View mView;
    /**
     * Package-private so RecommendTabClickListener and RankingTabClickListener can recolour the
     * labels and move the pager directly.
     */
    TextView recommendText, rankingText;
    ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private ResultCallback callback;
    /**
     * Holds 0 or 1 and starts at 0 to match setCurrentItem(0); whichever listener switches first
     * updates it, so the other then sees no change and skips animating.
     */
    int currentPage;
    public ImageView iconImage;
    ImageView indicator;// 指示器
    int halfScreenWidth;// 存储 屏幕的宽度的1/2 用于存储指示器移动的位置
    private int indicatorWidth;

    /**
     * Written only by the tab listeners, which replay its last value on each tap; the page-change
     * listener builds a local animation and leaves this field alone.
     */
    Animation animation = null;

    private int fullWidth;
    private int offset;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.hot_layout, container, false);
        initViews();
        initPager();
        initIndicator();
        return mView;
    }

    private void initViews() {

        recommendText = (TextView) mView.findViewById(R.id.hot_recommend_text);
        rankingText = (TextView) mView.findViewById(R.id.hot_paihang_text);

        recommendText.setOnClickListener(new RecommendTabClickListener(this));
        rankingText.setOnClickListener(new RankingTabClickListener(this));
    }

    public void initPager() {
        viewPager = (ViewPager) mView.findViewById(R.id.viewpager);

        fragments = new ArrayList<Fragment>();

        HotRecommendFragment recommendFragment = new HotRecommendFragment();
        RankingFragment rankingFragment = new RankingFragment();

        fragments.add(recommendFragment);
        fragments.add(rankingFragment);

        HotFragmentPagerAdapter pagerAdapter = new HotFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    private void initIndicator() {
        indicator = (ImageView) mView.findViewById(R.id.indecator);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // screenWidth 为屏幕宽度
        int screenWidth = displayMetrics.widthPixels;

        // The bar spans half the screen less 20 px, and offset is the margin that centres it in
        // its half. Example: width 1080 gives indicatorWidth 520 and offset (540.0 - 520) / 2 =
        // 10.
        indicatorWidth = screenWidth / 2 - 20;
        offset = (int) ((screenWidth / 2.0 - indicatorWidth) / 2);

        // Fixes the bar at 5 px high; LinearLayout params assume its parent in hot_layout is a
        // LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, 5);
        indicator.setLayoutParams(params);

        // Rounded down, so an odd width loses a pixel: width 1081 gives halfScreenWidth 540 and
        // fullWidth 1080. halfScreenWidth is the distance each slide covers.
        halfScreenWidth = (int) (screenWidth / 2.0);
        fullWidth = halfScreenWidth * 2;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }

    @Override
    public void onRequestSuccess(int requestType, int statusCode, Header[] headers, String response) {

    }

    @Override
    public void onRequestFailure(int requestType, int statusCode, Header[] headers, String response) {

    }

    // 标签页发生改变的监听器，当页面发生改变的时候对底部导航的状态进行处理
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        // 当界面滚动时回调的方法参数一表示当前滚动到哪一个界面
        // 参数二表示页面滚动的百分比，（0-1）
        // 参数三表示页面滚动的像素
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // 当用户滑动界面是调用
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        // 当页面切换时调用
        @Override
        public void onPageSelected(int position) {
            TranslateAnimation animation;
            switch (position) {
                case 0:
                    // Only a change from the other page animates; after a tab tap currentPage
                    // already equals position, so the slide is not played twice.
                    if (currentPage == 1) {
                        // Slides from x = halfScreenWidth back to 0, for example 540 to 0 px on a
                        // 1080 px screen, over 200 ms.
                        animation = new TranslateAnimation(halfScreenWidth, 0, 0, 0);// 开始在X轴方向移动的位置
                        recommendText.setTextColor(getActivity().getResources().getColor(R.color.search_button_color));
                        rankingText.setTextColor(getActivity().getResources().getColor(R.color.main_menu_more_bg_color));
                        currentPage = position;
                        // The bar stays drawn at the end point, but its layout position never
                        // moves, so each slide is given absolute start and end offsets rather than
                        // starting where the bar appears.
                        animation.setFillAfter(true);
                        animation.setDuration(200);
                        indicator.startAnimation(animation);
                    }
                    break;
                case 1:
                    if (currentPage == 0) {
                        animation = new TranslateAnimation(0, halfScreenWidth, 0, 0);// 开始在X轴方向移动的位置
                        rankingText.setTextColor(getActivity().getResources().getColor(R.color.search_button_color));
                        recommendText.setTextColor(getActivity().getResources().getColor(R.color.main_menu_more_bg_color));
                        currentPage = position;
                        animation.setFillAfter(true);
                        animation.setDuration(200);
                        indicator.startAnimation(animation);
                    }
                    break;
            }
        }
    }
}
