/*
 * Tests FilterVideoUi under Robolectric against TestServer. Each test opens the screen through
 * open, which lets GridviewDianshijuAdapter start the launch intent and then builds FilterVideoUi
 * from that recorded intent, so the extras are exactly the ones a channel cell sends. The helpers
 * shown, shows and popup pass conditions to TestServer.waitFor, because the grid and typeList fill
 * asynchronously. names reads a popup grid and brackets the cell whose text colour matches
 * search_button_color. Two tests add interceptors to the client shared through HttpHelper and
 * remove them in finally, so later tests get unaltered responses.
 */
package com.evnevik.player.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestScreen;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.adapter.GridviewDianshijuAdapter;
import com.evnevik.player.module.home.VideoTypeFragmentTest;
import com.evnevik.player.module.http.HttpHelper;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** ui/FilterVideoUi as the channel page opens it: the grid from vlist, its paging and the filter popup. */
@RunWith(RobolectricTestRunner.class)
public class FilterVideoUiTest {

    /**
     * Popup windows are looked up on the shadow of this application through getLatestPopupWindow,
     * not on the activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private FilterVideoUi ui;
    private PullToRefreshGridView grid;

    @Before
    public void setUp() {
        // Started before any screen is built, because setup runs the activity lifecycle and the
        // grid's first request goes out during open.
        TestServer.start();
    }

    /** Opens the filter as a channel cell does (videoType, type, area, section, cell name). */
    private void open(int videoType, int type, int area, String typeName, String name) {
        // A plain activity gives commonStartActivity a context whose started intents the shadow
        // records.
        Activity channel = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter gets an empty data array because only its commonStartActivity is used here.
        new GridviewDianshijuAdapter(channel, new String[0][]).commonStartActivity(videoType, type, area, typeName, name);
        // getNextStartedActivity removes the recorded intent, and building FilterVideoUi with it
        // runs the screen from creation to resume with those extras.
        ui = Robolectric.buildActivity(FilterVideoUi.class, shadowOf(channel).getNextStartedActivity()).setup().get();
        grid = (PullToRefreshGridView) ui.findViewById(R.id.filter_video_gridview);
    }

    /**
     * Waits for exactly count items, not at least count. So shown(18) after a pull-down proves the
     * 20 loaded items were replaced by the first page again, not kept.
     */
    private List<String> shown(int count) {
        TestServer.waitFor(() -> grid.getRefreshableView().getAdapter() != null
                && grid.getRefreshableView().getAdapter().getCount() == count);
        return VideoTypeFragmentTest.names(grid.getRefreshableView());
    }

    /** Waits until the grid shows these videos, in this order. */
    private void shows(String... names) {
        // Compares the whole ordered list, which the sort choice in the popup test depends on.
        TestServer.waitFor(() -> grid.getRefreshableView().getAdapter() != null
                && VideoTypeFragmentTest.names(grid.getRefreshableView()).equals(Arrays.asList(names)));
    }

    private static String text(FilterVideoUi ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    /** Opens the filter popup once the filter choices (typelist) have come. */
    private PopupWindow popup() {
        // Waits for typeList first so that the popup is built with its choices. The late-choices
        // test clicks without this wait on purpose.
        TestServer.waitFor(() -> !ui.typeList.isEmpty());
        ui.findViewById(R.id.filter_layout).performClick();
        return shadowOf(app).getLatestPopupWindow();
    }

    /**
     * Every section holds a grid with the same id mylinear_gridview, so the lookup narrows to the
     * section layout first.
     */
    private static GridView choices(PopupWindow popup, int section) {
        return (GridView) popup.getContentView().findViewById(section).findViewById(R.id.mylinear_gridview);
    }

    /** The names of a popup grid, the highlighted one in brackets. */
    private List<String> names(GridView choices) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh cell, so the text and colour
            // reflect the adapter's current selection rather than what was last drawn.
            TextView cell = (TextView) choices.getAdapter().getView(i, null, choices).findViewById(R.id.type_name);
            // The highlight is detected by text colour alone. For example, "[全部]" as the first
            // entry means cell 0 has the search_button_color text.
            boolean on = cell.getCurrentTextColor() == ui.getResources().getColor(R.color.search_button_color);
            names.add(on ? "[" + cell.getText() + "]" : cell.getText().toString());
        }
        return names;
    }

    @Test
    public void showsTheChannelPagesOnAndOpensTheDetail() {
        open(2, 0, 0, "电视剧", "电视剧");
        assertEquals("电视剧", text(ui, R.id.video_type_text));
        assertEquals("电视剧", text(ui, R.id.screening_conditions));
        // Three columns for videoType 2. The news test expects two for videoType 7.
        assertEquals(3, grid.getRefreshableView().getNumColumns());
        assertEquals("刑警本色", shown(18).get(0));

        // Scrolling to the end loads the next page. The count rising from 18 to 20, with the new
        // item at index 19, shows the page was appended.
        VideoTypeFragmentTest.scrollToEnd(grid);
        assertEquals("小镇医生", shown(20).get(19));
        VideoTypeFragmentTest.pullDown(grid);
        shown(18);

        // The detail intent carries the vid of the item at position 0, "218" in the test data.
        grid.getRefreshableView().performItemClick(null, 0, 0);
        Intent detail = shadowOf(ui).getNextStartedActivity();
        assertEquals(VideoDetailUi.class.getName(), detail.getComponent().getClassName());
        assertEquals("218", detail.getStringExtra("vid"));
    }

    @Test
    public void popupChoicesReloadTheGrid() {
        // Area 203 arrives from the intent, and the popup then shows the third area cell, index 2,
        // highlighted.
        open(2, 0, 203, "电视剧", "港台");
        shows("港岛风云", "湾仔往事");
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        assertEquals(Arrays.asList("[全部]", "言情", "古装", "都市", "刑侦", "家庭"), names(choices(popup, R.id.type_layout)));
        assertEquals("[港台]", names(choices(popup, R.id.area_layout)).get(2));
        assertEquals(Arrays.asList("[全部]", "2014", "2013", "2012", "2011", "2010"), names(choices(popup, R.id.year_layout)));

        // Each choice reloads the grid while the popup stays open, and the filters add up. The
        // sort at index 2 reverses the two results, area index 1 widens the list to six, year
        // index 1 narrows it to two, and type index 4 leaves one.
        choices(popup, R.id.sort_layout).performItemClick(null, 2, 2);
        shows("湾仔往事", "港岛风云");
        choices(popup, R.id.area_layout).performItemClick(null, 1, 1);
        shows("宫墙柳", "长安风云", "刑警本色", "都市男女", "小镇医生", "我家有喜");
        choices(popup, R.id.year_layout).performItemClick(null, 1, 1);
        shows("刑警本色", "都市男女");
        choices(popup, R.id.type_layout).performItemClick(null, 4, 4);
        shows("刑警本色");
        // The condition text joins the chosen type, area, year and sort names, each followed by a
        // space, hence the trailing space.
        assertEquals("刑侦 大陆 2014 评分 ", text(ui, R.id.screening_conditions));
        assertEquals("[大陆]", names(choices(popup, R.id.area_layout)).get(1));

        // The label updates at once for a combination with no matches. The wait checks that the
        // grid is drawn with no children, since an empty result leaves nothing to count by name.
        choices(popup, R.id.area_layout).performItemClick(null, 2, 2);
        assertEquals("刑侦 港台 2014 评分 ", text(ui, R.id.screening_conditions));
        GridView cells = grid.getRefreshableView();
        TestServer.waitFor(() -> TestScreen.drawn(cells) != null && cells.getChildCount() == 0);
    }

    @Test
    public void choicesThatComeAfterThePopupOpenedAreShownInIt() {
        // The latch holds the typelist request, for up to 10 seconds, until the popup is open, so
        // the popup is built while typeList is still empty.
        CountDownLatch answer = new CountDownLatch(1);
        DefaultHttpClient client = (DefaultHttpClient) HttpHelper.getClient().getHttpClient();
        // Runs on the request thread of the shared client. Only URIs ending in /typelist are held,
        // so the grid's vlist request goes through.
        HttpRequestInterceptor hold = (request, context) -> {
            if (request.getRequestLine().getUri().endsWith("/typelist")) {
                try {
                    answer.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that await cleared, so the interruption is still
                    // visible to the caller.
                    Thread.currentThread().interrupt();
                }
            }
        };
        client.addRequestInterceptor(hold);
        try {
            open(2, 0, 0, "电视剧", "电视剧");
            // Clicked directly instead of through popup(), which would wait for typeList and
            // defeat the test.
            ui.findViewById(R.id.filter_layout).performClick();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            // Releasing the latch lets typelist answer after the popup exists. The assertion then
            // reads the already open popup, showing it picks up the late choices.
            answer.countDown();
            TestServer.waitFor(() -> !ui.typeList.isEmpty());
            assertEquals(Arrays.asList("[全部]", "言情", "古装", "都市", "刑侦", "家庭"), names(choices(popup, R.id.type_layout)));
        } finally {
            // Counting down again in finally means a failed assertion never leaves a request
            // thread blocked. An extra countDown on a latch already at zero has no effect.
            answer.countDown();
            client.removeRequestInterceptorByClass(hold.getClass());
        }
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() {
        open(2, 0, 0, "电视剧", "电视剧");
        shown(18);
        DefaultHttpClient client = (DefaultHttpClient) HttpHelper.getClient().getHttpClient();
        // Rewrites the status of every response to 500, so the refresh's request fails even though
        // the server answered.
        HttpResponseInterceptor fail = (response, context) -> response.setStatusCode(500);
        client.addResponseInterceptor(fail);
        try {
            VideoTypeFragmentTest.pullDown(grid);
            // The spinner must be running right after the pull, so the following wait proves that
            // the failure path is what stops it.
            assertTrue(grid.isRefreshing());
            TestServer.waitFor(() -> !grid.isRefreshing());
        } finally {
            client.removeResponseInterceptorByClass(fail.getClass());
        }
    }

    @Test
    public void newSeriesTabLoadsOngoingAnimation() {
        // A non-zero type in the intent selects the last cell of the popup's type grid.
        open(3, 1399, 0, "动漫", "新番连载");
        shows("机甲纪元", "星之少年", "樱花校园");
        List<String> types = names(choices(popup(), R.id.type_layout));
        assertEquals("[新番连载]", types.get(types.size() - 1));
    }

    @Test
    public void searchBackAndTheBackKey() {
        open(7, 0, 0, "新闻", "新闻");
        assertEquals(2, grid.getRefreshableView().getNumColumns());
        ui.findViewById(R.id.filter_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());

        // The first back press only dismisses the popup. The second finishes the activity.
        PopupWindow popup = popup();
        ui.onBackPressed();
        assertFalse(popup.isShowing());
        assertFalse(ui.isFinishing());
        ui.onBackPressed();
        assertTrue(ui.isFinishing());

        // A fresh screen is opened because the first one is already finishing.
        open(7, 0, 0, "新闻", "新闻");
        ui.findViewById(R.id.back_layout).performClick();
        assertTrue(ui.isFinishing());
    }
}
