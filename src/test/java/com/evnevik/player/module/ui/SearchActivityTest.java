/*
 * Robolectric tests for the search screen, run against the local TestServer. open() reaches the
 * screen from the filter page's search button, using videoType 2, and waits for the
 * server-supplied hint. Tips, results and pages arrive asynchronously, so tests poll with
 * TestServer.waitFor on adapter counts or visibility instead of asserting right after an action.
 * Search history keys are cleared before each test, so the history list always starts empty. A
 * tapped result goes either to VideoDetailUi or to the player, depending on the video, the
 * mobile-data setting and the network state.
 */
package com.evnevik.player.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestScreen;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.db.SearchHistoryDao;
import com.evnevik.player.module.download.TestDownloads;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.SettingsStore;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
        // Clears the stored keys so that history written by an earlier test cannot appear in the
        // history list.
        SearchHistoryDao.getInstance(app).clearKeys();
    }

    /** Opens the search screen from the filter page's search button and waits for the hint. */
    private SearchActivity open() {
        FilterVideoUi filter = Robolectric.buildActivity(FilterVideoUi.class,
                new Intent(app, FilterVideoUi.class).putExtra("videoType", 2)).setup().get();
        filter.findViewById(R.id.filter_search).performClick();
        Intent intent = shadowOf(filter).getNextStartedActivity();
        SearchActivity ui = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText edit = ui.findViewById(R.id.common_edit);
        // Polls until the hint holds the expected title; the empty-box search in a later test
        // searches this hint.
        TestServer.waitFor(() -> "海边的约定".equals(String.valueOf(edit.getHint())));
        return ui;
    }

    private static ListView results(SearchActivity ui) {
        // The pull-to-refresh view wraps a plain ListView. Positions in that ListView include
        // header views, which row() adds back.
        return ((PullToRefreshListView) ui.findViewById(R.id.search_result_listview)).getRefreshableView();
    }

    /** Types the keyword and presses the keyboard's search key. */
    private static void search(SearchActivity ui, String key) {
        EditText edit = ui.findViewById(R.id.common_edit);
        // Focus is given to the box first, as a real keyboard search would, before the search
        // action is sent.
        shadowOf(ui).setCurrentFocus(edit);
        edit.setText(key);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void waitForResults(SearchActivity ui, int count) {
        // The null check is needed because searchResultAdapter stays null until the first results
        // arrive.
        TestServer.waitFor(() -> ui.searchResultAdapter != null && ui.searchResultAdapter.getCount() == count);
    }

    private static void waitForNoResults(SearchActivity ui) {
        TestServer.waitFor(() -> ui.findViewById(R.id.no_data_iv).getVisibility() == View.VISIBLE);
    }

    private static int row(SearchActivity ui, String name) {
        for (int i = 0; i < ui.searchResultAdapter.getCount(); i++) {
            if (name.equals(((VideoDetail) ui.searchResultAdapter.getItem(i)).getName())) {
                // Turns an adapter index into a ListView position by adding the header count; for
                // example, index 2 with one header gives position 3. An unknown title fails with
                // an AssertionError naming it.
                return i + results(ui).getHeaderViewsCount();
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void typingShowsTipsAndATipSearchesAtOnce() {
        SearchActivity ui = open();
        ((EditText) ui.findViewById(R.id.common_edit)).setText("海");
        ListView list = ui.findViewById(R.id.histroy_search_listview);
        // Typing one character fetches tips, and the test waits until all three have arrived.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("海边的约定", list.getAdapter().getItem(0));

        // Tapping a tip starts a search immediately, without the search key.
        list.performItemClick(null, 0, 0);
        waitForResults(ui, 1);
        assertEquals(View.VISIBLE, ui.findViewById(R.id.search_result_listview).getVisibility());
    }

    /** A search draws its result rows; tips typed afterwards lie over nothing else. */
    @Test
    public void resultsAreDrawnAndLaterTipsCoverNothing() {
        SearchActivity ui = open();
        EditText edit = ui.findViewById(R.id.common_edit);
        ListView tips = ui.findViewById(R.id.histroy_search_listview);
        edit.setText("海");
        TestServer.waitFor(() -> tips.getAdapter().getCount() == 3);
        shadowOf(ui).setCurrentFocus(edit);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After the search key the tips list is no longer drawn, while the first result row below
        // the headers is.
        waitForResults(ui, 3);
        assertNotNull(TestScreen.drawnRow(results(ui), results(ui).getHeaderViewsCount()));
        assertNull(TestScreen.drawn(tips));

        edit.setText("海边");
        // Typing again brings the tips back. Their last row is drawn, and the tips do not overlap
        // the result list.
        TestServer.waitFor(() -> TestScreen.drawn(tips) != null);
        assertNotNull(TestScreen.drawnRow(tips, tips.getAdapter().getCount() - 1));
        assertFalse(TestScreen.overlap(tips, results(ui)));
    }

    @Test
    public void searchPagesOnAndKeepsAHistoryThatCanBeCleared() {
        SearchActivity ui = open();
        search(ui, "a");
        waitForResults(ui, 10);
        PullToRefreshListView ptr = ui.findViewById(R.id.search_result_listview);
        // The scroll reports that the last of 11 items is visible (first 0, 11 visible, 11 total),
        // and state 0 is idle; together they load the next page, raising the count from 10 to 11.
        ptr.onScroll(results(ui), 0, 11, 11);
        ptr.onScrollStateChanged(results(ui), 0);
        waitForResults(ui, 11);

        ((EditText) ui.findViewById(R.id.common_edit)).setText("");
        ListView history = ui.findViewById(R.id.histroy_search_listview);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("a", ((TextView) history.getAdapter().getView(0, null, history)).getText().toString());
        ui.findViewById(R.id.clear_ll).performClick();
        assertEquals(View.GONE, history.getVisibility());
        assertTrue(SearchHistoryDao.getInstance(app).loadKeys().isEmpty());
    }

    @Test
    public void anEmptyBoxSearchesTheHintAndEveryFruitlessSearchSaysSo() {
        SearchActivity ui = open();
        // The search button with an empty box searches the hint, which gives one result.
        ui.findViewById(R.id.common_search_image).performClick();
        waitForResults(ui, 1);

        search(ui, "zzz");
        // Every search with no results shows no_data_iv again, even after a successful search in
        // between has hidden it.
        waitForNoResults(ui);
        search(ui, "a");
        waitForResults(ui, 10);
        assertEquals(View.GONE, ui.findViewById(R.id.no_data_iv).getVisibility());
        search(ui, "yyy");
        waitForNoResults(ui);
        // A fruitless search also hides the result list itself.
        assertEquals(View.GONE, ui.findViewById(R.id.search_result_listview).getVisibility());
    }

    @Test
    public void aShortVideoPlaysThroughTheResolverAndOthersOpenTheDetail() {
        SearchActivity ui = open();
        search(ui, "之");
        waitForResults(ui, 5);
        results(ui).performItemClick(null, row(ui, "星之少年"), 0);
        Intent detail = shadowOf(ui).getNextStartedActivity();
        assertEquals(VideoDetailUi.class.getName(), detail.getComponent().getClassName());
        // A result that opens the detail screen passes its vid in the "vid" extra.
        assertEquals("301", detail.getStringExtra("vid"));

        results(ui).performItemClick(null, row(ui, "夏日之歌 MV"), 0);
        assertEquals("继续播放将消耗2G/3G/4G流量，是否要继续？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();
        Intent played = shadowOf(ui).getNextStartedActivity();
        assertEquals(VideoViewBuffer.class.getName(), played.getComponent().getClassName());
        // The short video is played through ApiUrls.VPSKY_PARSE_URL with its full page URL
        // appended, encoded by Uri.encode.
        assertEquals(ApiUrls.VPSKY_PARSE_URL + Uri.encode(TestServer.BASE + "page/v501.html"), played.getStringExtra("path"));
    }

    /** isNetworkNotify on means "play on mobile data without asking"; no network only shows a notice. */
    @Test
    public void theMobileDataSettingAndALostNetworkDecideAShortVideoTap() {
        SearchActivity ui = open();
        search(ui, "之");
        waitForResults(ui, 5);
        // The setting is turned on only after the search, so it affects only the tap: the player
        // starts with no prompt.
        new SettingsStore().setNetworkNotify(true);
        results(ui).performItemClick(null, row(ui, "夏日之歌 MV"), 0);
        assertEquals(VideoViewBuffer.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());

        // Without a network the same tap shows a notice, and no Intent is started.
        TestDownloads.network(-1);
        results(ui).performItemClick(null, row(ui, "夏日之歌 MV"), 0);
        assertEquals("当前网络不可用,请检测网络设置",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString());
        assertEquals(null, shadowOf(ui).getNextStartedActivity());
    }
}
