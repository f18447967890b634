/*
 * Drives the search tab of MainActivity against TestServer, with saved search keys and play
 * history emptied before each test. open() waits until the box's hint has been filled in, and
 * search() focuses the box, sets its text and fires IME_ACTION_SEARCH as the keyboard key would.
 * Tests read SearchFragment's fields editText, histroyListView, tipsAdapter and resultAdapter
 * directly and poll them with TestServer.waitFor, since tips and results arrive asynchronously.
 * The same histroyListView shows saved keys when the box is empty and typed tips otherwise.
 */
package com.evnevik.player.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestScreen;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.db.PlayHistoryDao;
import com.evnevik.player.module.db.SearchHistoryDao;
import com.evnevik.player.module.download.TestDownloads;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.ui.MainActivity;
import com.evnevik.player.module.ui.VideoDetailUi;
import com.evnevik.player.module.util.ApiUrls;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.start();
        // Only the search-key and play-history tables are cleared here, so keys and plays saved by
        // earlier tests do not show up in the lists.
        SearchHistoryDao.getInstance(RuntimeEnvironment.getApplication()).clearKeys();
        PlayHistoryDao.getInstance(RuntimeEnvironment.getApplication()).clearHistory();
    }

    /** Opens the main screen, picks the search tab and waits for the hint. */
    private SearchFragment open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search_radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // R.id.content holds the fragment of whichever tab is selected, here the search tab.
        SearchFragment tab = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        EditText edit = tab.editText;
        TestServer.waitFor(() -> "海边的约定".equals(String.valueOf(edit.getHint())));
        return tab;
    }

    private void search(SearchFragment tab, String key) {
        // The box is made the activity's current focus before the action fires, as it would be
        // while the user types.
        shadowOf(main).setCurrentFocus(tab.editText);
        tab.editText.setText(key);
        tab.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void waitForResults(SearchFragment tab, int count) {
        // resultAdapter is null until the first search returns, hence the null check.
        TestServer.waitFor(() -> tab.resultAdapter != null && tab.resultAdapter.getCount() == count);
    }

    private static void waitForNoResults(SearchFragment tab) {
        TestServer.waitFor(() -> tab.getView().findViewById(R.id.no_data_iv).getVisibility() == View.VISIBLE);
    }

    private static ListView results(SearchFragment tab) {
        return ((PullToRefreshListView) tab.getView().findViewById(R.id.search_result_listview)).getRefreshableView();
    }

    private static void tap(SearchFragment tab, String name) {
        for (int i = 0; i < tab.resultAdapter.getCount(); i++) {
            if (name.equals(((VideoDetail) tab.resultAdapter.getItem(i)).getName())) {
                // ListView positions count header views, so adapter index i is clicked at i plus
                // the header count.
                results(tab).performItemClick(null, i + results(tab).getHeaderViewsCount(), 0);
                return;
            }
        }
        // Fails with the missing title when no result carries that name.
        throw new AssertionError(name);
    }

    private static String dialogTips() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString();
    }

    @Test
    public void typingShowsTipsAndATipSearchesAtOnce() {
        SearchFragment tab = open();
        ListView list = tab.histroyListView;
        tab.editText.setText("风\"");
        // Text with a quote character is enough to switch the list to tipsAdapter; the next line
        // uses plain text to get a known tip count.
        TestServer.waitFor(() -> list.getAdapter() == tab.tipsAdapter);
        tab.editText.setText("风");
        TestServer.waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("宫墙柳", list.getAdapter().getItem(0));

        // Tapping a tip runs the search for it at once, with no search key pressed; "宫墙柳" yields
        // one result.
        list.performItemClick(null, 0, 0);
        waitForResults(tab, 1);
        assertEquals("宫墙柳", ((VideoDetail) tab.resultAdapter.getItem(0)).getName());
    }

    /** A search draws its result rows; tips typed afterwards lie over nothing else. */
    @Test
    public void resultsAreDrawnAndLaterTipsCoverNothing() {
        SearchFragment tab = open();
        ListView tips = tab.histroyListView;
        tab.editText.setText("海");
        TestServer.waitFor(() -> tips.getAdapter().getCount() == 3);
        shadowOf(main).setCurrentFocus(tab.editText);
        tab.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForResults(tab, 3);
        // After the search the first result row below the headers is drawn while the tip list is
        // not drawn at all; typing more brings the tips back, including their last row, without
        // overlapping the results.
        assertNotNull(TestScreen.drawnRow(results(tab), results(tab).getHeaderViewsCount()));
        assertNull(TestScreen.drawn(tips));

        tab.editText.setText("海边");
        TestServer.waitFor(() -> TestScreen.drawn(tips) != null);
        assertNotNull(TestScreen.drawnRow(tips, tips.getAdapter().getCount() - 1));
        assertFalse(TestScreen.overlap(tips, results(tab)));
    }

    @Test
    public void searchPagesOnAndKeepsAHistoryThatCanBeCleared() {
        SearchFragment tab = open();
        search(tab, "a");
        waitForResults(tab, 10);
        PullToRefreshListView ptr = tab.getView().findViewById(R.id.search_result_listview);
        // Reports 11 of 11 items visible from item 0 and then the idle scroll state (0), which
        // makes the list load its next page and grow the results from 10 to 11.
        ptr.onScroll(results(tab), 0, 11, 11);
        ptr.onScrollStateChanged(results(tab), 0);
        waitForResults(tab, 11);

        // Emptying the box brings back the history list with the key just searched, "a", on top;
        // clear_ll hides the list and empties the stored keys.
        tab.editText.setText("");
        assertEquals(View.VISIBLE, tab.histroyListView.getVisibility());
        assertEquals("a", ((TextView) tab.histroyListView.getAdapter().getView(0, null, null)).getText().toString());
        tab.getView().findViewById(R.id.clear_ll).performClick();
        assertEquals(View.GONE, tab.histroyListView.getVisibility());
        assertTrue(SearchHistoryDao.getInstance(main).loadKeys().isEmpty());
    }

    /** The keyboard's search key on an empty box looks for a fixed title the catalog lacks. */
    @Test
    public void everyFruitlessSearchSaysSo() {
        SearchFragment tab = open();
        search(tab, "");
        waitForNoResults(tab);
        search(tab, "a");
        waitForResults(tab, 10);
        // A search that finds results hides the no-data image again, so the later "zzz" search
        // must show it anew.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.no_data_iv).getVisibility());
        search(tab, "zzz");
        waitForNoResults(tab);
    }

    @Test
    public void aShortVideoPlaysThroughTheResolverAndOthersOpenTheDetail() {
        SearchFragment tab = open();
        search(tab, "之");
        waitForResults(tab, 5);
        // A regular title opens VideoDetailUi with its vid (205 here), while the short video below
        // plays directly.
        tap(tab, "曼谷之恋");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailUi.class.getName(), detail.getComponent().getClassName());
        assertEquals("205", detail.getStringExtra("vid"));

        tap(tab, "夏日之歌 MV");
        // With no network set in this test, the default simulated network still brings up the
        // mobile-data prompt before playback.
        assertEquals("继续播放将消耗2G/3G/4G流量，是否要继续？", dialogTips());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();
        Intent played = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoViewBuffer.class.getName(), played.getComponent().getClassName());
        // The play path is ApiUrls.VPSKY_PARSE_URL followed by the URI-encoded page URL of the
        // video.
        assertEquals(ApiUrls.VPSKY_PARSE_URL + Uri.encode(TestServer.BASE + "page/v501.html"), played.getStringExtra("path"));

        // With no active network the same tap shows the no-network tip and starts nothing.
        TestDownloads.network(-1);
        tap(tab, "夏日之歌 MV");
        assertEquals("当前网络不可用,请检测网络设置", dialogTips());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
