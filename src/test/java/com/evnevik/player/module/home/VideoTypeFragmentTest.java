/*
 * Robolectric tests for the category tab of the main screen, each run against TestServer. setUp
 * starts the server, builds MainActivity and selects the category radio button. page taps a tab,
 * drives the pager to it and hands over to loaded. loaded polls the fragment the pager adapter
 * tagged for that position until its grid holds an exact number of videos. The public static
 * helpers names, scrollToEnd and pullDown read rows and fake the load-more and pull-to-refresh
 * gestures. The tests cover the tab titles, grid columns, paging, refresh, a failed refresh and
 * starting a short video after the network checks.
 */
package com.evnevik.player.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.adapter.ShortVideoAdapter;
import com.evnevik.player.module.download.TestDownloads;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.ui.MainActivity;
import com.evnevik.player.module.ui.VideoDetailUi;
import com.evnevik.player.module.util.ApiUrls;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The category tab of ui/MainActivity: eight pages of VideoListFragment grids from bestAndTop. */
@RunWith(RobolectricTestRunner.class)
public class VideoTypeFragmentTest {

    /**
     * The main screen, built in setUp with the category tab selected.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The server is started before the activity, so the first page requests reach it.
        TestServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.wellselection_radio).performClick();
        // Runs the work the tab switch posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the tab, then waits for its page's grid to hold count videos. */
    private PullToRefreshGridView page(int tab, int count) {
        // The indicator's first child holds one view per tab, in tab order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
        tabs.getChildAt(tab).performClick();
        // the pager's smooth scroll runs to its end, as frames drawn on a device would
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // No frames are drawn under Robolectric, so computeScroll is called by hand to move the
        // pager through its scroll.
        pager.computeScroll();
        pager.computeScroll();
        return loaded(tab, count);
    }

    private PullToRefreshGridView loaded(int tab, int count) {
        // A one-element array lets the lambda hand the found grid out.
        final PullToRefreshGridView[] grid = new PullToRefreshGridView[1];
        TestServer.waitFor(() -> {
            // The tag follows the pager adapter's "android:switcher:<pager id>:<position>" form;
            // the fragment and its view are looked up on every poll because the pager may have
            // rebuilt them.
            grid[0] = (PullToRefreshGridView) main.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView()
                    .findViewById(R.id.hot_recommend_gridview);
            // The poll ends only on an exact count, e.g. 18 after the first load and 20 after load
            // more.
            return grid[0].getRefreshableView().getAdapter().getCount() == count;
        });
        return grid[0];
    }

    public static List<String> names(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView builds each row afresh, so rows that are off screen are named too.
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.videoNameView)).getText().toString());
        }
        return names;
    }

    /** Scrolls to the end of the grid: the last item becomes visible. */
    public static void scrollToEnd(PullToRefreshGridView ptr) {
        int count = ptr.getRefreshableView().getAdapter().getCount();
        // Reports the first visible item as 0 and as many visible items as there are items, so the
        // last one counts as shown.
        ptr.onScroll(ptr.getRefreshableView(), 0, count, count);
        // The idle state that follows lets the grid act on having reached its end, as after a
        // finished fling.
        ptr.onScrollStateChanged(ptr.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Drags the grid down from its top far enough to release into a refresh. */
    public static void pullDown(PullToRefreshGridView ptr) {
        // Every event shares one timestamp; only the positions change.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Forty moves of 30 pixels take the drag from y=10 down to 1200, well past the distance
        // needed to trigger a refresh on release.
        for (int y = 30; y <= 1200; y += 30) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 1200, 0));
    }

    @Test
    public void eightTabsEachShowTheirTypeFromBestAndTop() {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        // Eight titles, in this order.
        assertEquals(Arrays.asList("电视剧", "电影", "综艺", "动漫", "新闻", "娱乐", "搞笑", "音乐"), titles);

        // Tab 0 is shown on open, so its grid is waited on without a tap.
        GridView series = loaded(0, 18).getRefreshableView();
        assertEquals(3, series.getNumColumns());
        assertEquals("海边的约定", names(series).get(0));
        assertEquals(3, page(1, 7).getRefreshableView().getNumColumns());
        // The short-video tab lays out in 2 columns, while the series and film tabs use 3.
        GridView funny = page(6, 2).getRefreshableView();
        assertEquals(2, funny.getNumColumns());
        assertEquals(Arrays.asList("办公室爆笑瞬间", "萌宠搞笑合集"), names(funny));
    }

    @Test
    public void seriesLoadMoreAtTheEndKeepTheirPagesRefreshAndOpenTheDetail() {
        PullToRefreshGridView series = loaded(0, 18);
        // Reaching the end loads the next page: 18 rows grow to 20.
        scrollToEnd(series);
        loaded(0, 20);
        assertEquals("暹罗之夜", names(series.getRefreshableView()).get(19));

        // swiped far enough for the pager to drop the page's view, and back
        page(3, 5);
        series = page(0, 20);
        assertEquals("暹罗之夜", names(series.getRefreshableView()).get(19));

        pullDown(series);
        // A pull-down reloads from the first page, back to 18 rows.
        series = loaded(0, 18);

        series.getRefreshableView().performItemClick(null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailUi.class.getName(), detail.getComponent().getClassName());
        // The first series row opens the detail screen for vid 201.
        assertEquals("201", detail.getStringExtra("vid"));
    }

    @Test
    public void aFailedPullEnds() {
        PullToRefreshGridView series = loaded(0, 18);
        pullDown(series);
        assertTrue(series.isRefreshing());
        ((VideoListFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0"))
                .onRequestFailure(1, 0, null, null);
        assertFalse(series.isRefreshing());
    }

    @Test
    public void shortVideoPlaysThroughTheResolverAfterTheNetworkChecks() {
        GridView funny = page(6, 2).getRefreshableView();
        String url = TestServer.BASE + "page/v541.html?from=list&id=2";
        ((ShortVideoAdapter) funny.getAdapter()).getVideoDetailList().get(0).setPlayUrl(url);
        View cover = funny.getAdapter().getView(0, null, funny).findViewById(R.id.iv_video_logo_view);

        // On a mobile network, a confirmation dialog comes before playing.
        TestDownloads.network(ConnectivityManager.TYPE_MOBILE);
        cover.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoViewBuffer.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("path").startsWith(ApiUrls.VPSKY_PARSE_URL));
        // The player path is the resolver's address, carrying the page URL as its url query
        // parameter.
        assertEquals(url, Uri.parse(play.getStringExtra("path")).getQueryParameter("url"));

        // With no network, the tips dialog is shown and no activity is started.
        TestDownloads.network(-1);
        cover.performClick();
        assertEquals("当前网络不可用,请检测网络设置",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
