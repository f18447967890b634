/*
 * Hosts HotFragment in a bare FragmentActivity and checks its two pager pages, the recommend page
 * and the ranking page, against TestServer data. view() finds a page's fragment by the tag format
 * that a FragmentPagerAdapter gives its pages ("android:switcher:" plus the pager id plus the
 * position), then looks up a view inside it. grid() blocks until the page's grid adapter holds an
 * exact count, so the assertions after it see loaded data. Paging and pulling are driven through
 * the helpers of VideoTypeFragmentTest.
 */
package com.evnevik.player.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.ui.VideoDetailUi;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * home/HotFragment (推荐/排行) with HotRecommendFragment and RankingFragment. No screen of the app
 * hosts it; here a plain FragmentActivity does.
 */
@RunWith(RobolectricTestRunner.class)
public class HotFragmentTest {

    private FragmentActivity host;
    private HotFragment hot;

    @Before
    public void setUp() {
        TestServer.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        hot = new HotFragment();
        // The fragment goes into the activity's content view, and the looper is idled so the
        // commit runs and the pager's page fragments create their views.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of pager page 0 (推荐) or 1 (排行). */
    @SuppressWarnings("unchecked")
    private <T> T view(int page, int id) {
        // The cast to the caller's type is unchecked, so a wrong type shows up as a
        // ClassCastException where the result is used.
        return (T) host.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getView().findViewById(id);
    }

    /** The video grid of the page, once it holds count videos. */
    private GridView grid(int page, int gridId, int count) {
        PullToRefreshGridView ptr = view(page, gridId);
        // The adapter stays null until the first response is handled, so null is checked before
        // the count.
        TestServer.waitFor(() -> ptr.getRefreshableView().getAdapter() != null
                && ptr.getRefreshableView().getAdapter().getCount() == count);
        return ptr.getRefreshableView();
    }

    private String opened(GridView grid, int position) {
        // The position is passed as both position and id, with no item view.
        grid.performItemClick(null, position, position);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoDetailUi.class.getName(), detail.getComponent().getClassName());
        return detail.getStringExtra("vid");
    }

    @Test
    public void recommendListsTheNewestOfATypePagesAndOpensTheDetail() {
        GridView types = view(0, R.id.recomment_type_gridview);
        assertEquals(8, types.getAdapter().getCount());
        // The first page loads 18 videos, and scrolling to the end appends the next page to make
        // 20; position 19 is the last appended video, whose detail opens with vid 219.
        GridView grid = grid(0, R.id.hot_recommend_gridview, 18);
        assertEquals("刑警本色", VideoTypeFragmentTest.names(grid).get(0));

        VideoTypeFragmentTest.scrollToEnd(this.<PullToRefreshGridView>view(0, R.id.hot_recommend_gridview));
        assertEquals(Arrays.asList("湾仔往事", "小镇医生"), VideoTypeFragmentTest.names(grid(0, R.id.hot_recommend_gridview, 20)).subList(18, 20));
        assertEquals("219", opened(grid, 19));

        // Picking the fifth type reloads the grid with that type's videos only (one here) and a
        // two-column layout.
        types.performItemClick(null, 4, 4);
        grid = grid(0, R.id.hot_recommend_gridview, 1);
        assertEquals(2, grid.getNumColumns());
        assertEquals(Arrays.asList("早间新闻速览"), VideoTypeFragmentTest.names(grid));
    }

    @Test
    public void aFailedPullEnds() {
        PullToRefreshGridView ptr = view(0, R.id.hot_recommend_gridview);
        grid(0, R.id.hot_recommend_gridview, 18);
        VideoTypeFragmentTest.pullDown(ptr);
        // Pulling down starts a refresh. Calling onRequestFailure directly stands in for a failed
        // request, and it must stop the refresh indicator.
        assertTrue(ptr.isRefreshing());
        ((HotRecommendFragment) host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0"))
                .onRequestFailure(1, 0, null, null);
        assertFalse(ptr.isRefreshing());
    }

    @Test
    public void rankingTabListsTheMostPlayedOfATypeAndOpensTheDetail() {
        host.findViewById(R.id.hot_paihang_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) host.findViewById(R.id.viewpager)).getCurrentItem());
        // Tapping the ranking tab moves the pager to page 1 and colours that tab's text with
        // search_button_color.
        assertEquals(host.getResources().getColor(R.color.search_button_color),
                ((TextView) host.findViewById(R.id.hot_paihang_text)).getCurrentTextColor());

        GridView grid = grid(1, R.id.hot_ranking_gridview, 18);
        assertEquals("海边的约定", VideoTypeFragmentTest.names(grid).get(0));
        // The tag on the cell at position 1 reads "2", one more than its position.
        assertEquals("2", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.selectTagTextView)).getText());
        VideoTypeFragmentTest.scrollToEnd(this.<PullToRefreshGridView>view(1, R.id.hot_ranking_gridview));
        assertEquals("216", opened(grid(1, R.id.hot_ranking_gridview, 20), 19));

        GridView types = view(1, R.id.ranking_type_gridview);
        // Picking the fourth ranking type reloads the grid to that type's five videos, the first
        // of which opens vid 301.
        types.performItemClick(null, 3, 3);
        grid = grid(1, R.id.hot_ranking_gridview, 5);
        assertEquals("星之少年", VideoTypeFragmentTest.names(grid).get(0));
        assertEquals("301", opened(grid, 0));
    }
}
