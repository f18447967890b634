/*
 * Builds a tabbed pager with one VideoListFragment per video type. onCreateView fills typeList
 * with eight fixed name and type pairs, creates one fragment per type, then binds a
 * FragmentPagerAdapter and a TabPageIndicator to the pager. The adapter reads typeList and
 * fragments by the same index: getItem gives each fragment its type as vType plus a btype of 2 or
 * 1, and getPageTitle returns the type name.
 */
package com.evnevik.player.module.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnevik.player.R;
import com.evnevik.player.module.base.BaseAsyncHttpFragment;
import com.evnevik.player.module.model.VideoType;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class VideoTypeFragment extends BaseAsyncHttpFragment implements View.OnClickListener {

    private View mView;
    private TabPageIndicator tabIndicator;
    private ViewPager pager;
    private List<VideoType> typeList = new ArrayList<VideoType>();
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ContextThemeWrapper applies R.style.StyledIndicators to every view inflated from
        // video_hot_layout, including the TabPageIndicator, without changing the activity theme.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.StyledIndicators));
        mView = localInflater.inflate(R.layout.video_hot_layout, container, false);
        // Must run before initPager, because createFragments and the adapter count both read
        // typeList. Both lists are emptied first, so a view created again gets the same tabs.
        typeList.clear();
        fragments.clear();
        buildTypeList();
        initPager();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onRequestSuccess(int requestType, int statusCode, Header[] headers, String response) {

    }

    @Override
    public void onRequestFailure(int requestType, int statusCode, Header[] headers, String response) {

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
    }

    private void initPager() {
        tabIndicator = (TabPageIndicator) mView.findViewById(R.id.indicator);
        pager = (ViewPager) mView.findViewById(R.id.pager);
        createFragments();

        // Uses the activity's fragment manager; FragmentPagerAdapter calls getItem only for a
        // position whose fragment that manager does not already hold.
        VideoTypePagerAdapter adapter = new VideoTypePagerAdapter(getActivity().getSupportFragmentManager());

        pager.setAdapter(adapter);
        // The pager must already have its adapter, because the indicator builds its tabs from the
        // adapter's count and titles.
        tabIndicator.setViewPager(pager);
        tabIndicator.setCurrentItem(0);
    }

    /**
     * 按类别数目创造fragment以供切换
     */
    private void createFragments() {
        // One fragment per type. fragments and typeList stay aligned by index, and getItem
        // depends on that.
        for (int i = 0; i < typeList.size(); i++) {
            VideoListFragment fragment = new VideoListFragment();
            fragments.add(fragment);
        }
    }

    /**
     * Insertion order is tab order; the first entry, type 2, is the only one marked isSelected and
     * is shown first through setCurrentItem(0).
     */
    private void buildTypeList() {
        VideoType vType = new VideoType();
        vType.name = "电视剧";
        vType.type = 2;
        vType.isSelected = true;
        typeList.add(vType);

        vType = new VideoType();
        vType.name = "电影";
        vType.type = 1;
        vType.isSelected = false;
        typeList.add(vType);

        vType = new VideoType();
        vType.name = "综艺";
        vType.type = 4;
        vType.isSelected = false;
        typeList.add(vType);

        vType = new VideoType();
        vType.name = "动漫";
        vType.type = 3;
        vType.isSelected = false;
        typeList.add(vType);

        vType = new VideoType();
        vType.name = "新闻";
        vType.type = 7;
        vType.isSelected = false;
        typeList.add(vType);

        vType = new VideoType();
        vType.name = "娱乐";
        vType.type = 8;
        vType.isSelected = false;
        typeList.add(vType);

        vType = new VideoType();
        vType.name = "搞笑";
        vType.type = 9;
        vType.isSelected = false;
        typeList.add(vType);

        vType = new VideoType();
        vType.name = "音乐";
        vType.type = 5;
        vType.isSelected = false;
        typeList.add(vType);
    }

    /**
     * 各类别标签页的适配器
     */
    class VideoTypePagerAdapter extends FragmentPagerAdapter {

        public VideoTypePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * 创造指定位置的碎片
         *
         * @param position 碎片放置的位置
         * @return 返回指定的碎片
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("vType", typeList.get(position).type);
            int vType = typeList.get(position).type;
            // Types 1, 2, 3 and 4 get btype 2; types 5, 7, 8 and 9 get btype 1. Example: position
            // 4 holds type 7, so its bundle carries vType 7 and btype 1.
            if (vType == 2 || vType == 1 || vType == 3 || vType == 4) {
                bundle.putInt("btype", 2);
            } else {
                bundle.putInt("btype", 1);
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * 标签页标题
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return typeList.get(position).name;
        }

        @Override
        public int getCount() {
            // The tab count equals the size of typeList, so fragments must hold as many
            // fragments.
            return typeList.size();
        }
    }

}
