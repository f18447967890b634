/*
 * Exercises the search screen against the test server. The screen is reached from the web-site
 * page by focusing its keyword box. Queries come from the commit button or the enter key, and each
 * submitted keyword is saved to search history. The first page shows ten results, and scrolling to
 * the end loads an eleventh. Tapping an ordinary result opens the video detail. Tapping the short
 * video first shows a mobile-data confirmation until SettingsStore's network-notify flag is set,
 * then starts VideoViewBuffer with the resolver URL.
 */
package com.evnevik.player.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.TestScreen;
import com.evnevik.player.TestServer;
import com.evnevik.player.module.db.SearchHistoryDao;
import com.evnevik.player.module.model.SearchKey;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.ui.VideoDetailUi;
import com.evnevik.player.module.util.ApiUrls;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.website.WebSite;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchUiTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
        // Clearing here means the history assertions see only keys saved by the test itself.
        SearchHistoryDao.getInstance(app).clearKeys();
    }

    /** Opens the web-site page and puts the focus in its keyword box, which opens the search. */
    private SearchUi open() {
        // SearchUi is not built directly. Focusing the keyword box makes WebSite start it, and the
        // recorded intent is replayed so SearchUi gets the same extras it would in the app.
        WebSite site = Robolectric.buildActivity(WebSite.class).setup().get();
        site.findViewById(R.id.keywordurl).requestFocus();
        Intent intent = shadowOf(site).getNextStartedActivity();
        return Robolectric.buildActivity(SearchUi.class, intent).setup().get();
    }

    private static void search(SearchUi ui, String key) {
        ui.searchInput.setText(key);
        ui.findViewById(R.id.commiturl).performClick();
    }

    /**
     * The null check covers the time before any result adapter has been set; the wait then needs
     * exactly count rows.
     */
    private static void waitForResults(SearchUi ui, int count) {
        TestServer.waitFor(() -> ui.resultAdapter != null && ui.resultAdapter.getCount() == count);
    }

    /**
     * A fruitless search is detected by the no-data image becoming visible, not by an empty
     * adapter.
     */
    private static void waitForNoResults(SearchUi ui) {
        TestServer.waitFor(() -> ui.findViewById(R.id.no_data_iv).getVisibility() == View.VISIBLE);
    }

    /**
     * Finds the row by its VideoDetail name and clicks it at the adapter index plus the
     * pull-to-refresh header count, since the list view's positions include those headers. A name
     * not in the results throws an AssertionError carrying the name.
     */
    private static void tap(SearchUi ui, String name) {
        ListView list = ((PullToRefreshListView) ui.findViewById(R.id.search_result_listview)).getRefreshableView();
        for (int i = 0; i < ui.resultAdapter.getCount(); i++) {
            if (name.equals(((VideoDetail) ui.resultAdapter.getItem(i)).getName())) {
                list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
                return;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void searchesPageOnAndTheKeyIsSaved() {
        SearchUi ui = open();
        search(ui, "a");
        waitForResults(ui, 10);
        PullToRefreshListView ptr = ui.findViewById(R.id.search_result_listview);
        assertNotNull(TestScreen.drawnRow(ptr.getRefreshableView(), ptr.getRefreshableView().getHeaderViewsCount()));
        // Reports rows 0 to 10 visible out of 11, then an idle scroll state, which the list treats
        // as reaching its end. This loads the next page and raises the count from 10 to 11.
        ptr.onScroll(ptr.getRefreshableView(), 0, 11, 11);
        ptr.onScrollStateChanged(ptr.getRefreshableView(), 0);
        waitForResults(ui, 11);
        // History was emptied in setUp, so entry 0 can only be the key this search saved.
        assertEquals("a", SearchHistoryDao.getInstance(app).loadKeys().get(0).getSearch_key());
    }

    @Test
    public void theHistoryFillsTheBoxAndCanBeCleared() {
        SearchKey key = new SearchKey();
        key.setSearch_key("宫墙柳");
        key.setSearch_time("1");
        // Saved before the screen is created so it appears in the history list as soon as the
        // screen opens.
        SearchHistoryDao.getInstance(app).saveKey(key);
        SearchUi ui = open();
        assertEquals(View.VISIBLE, ui.findViewById(R.id.back_layout).getVisibility());
        ListView history = ui.findViewById(R.id.histroy_search_listview);
        assertEquals(1, history.getAdapter().getCount());

        // Tapping a history row copies its key into the box, and the clear button appears. The
        // button follows the box's text, so emptying the box later hides it again.
        history.performItemClick(null, 0, 0);
        assertEquals("宫墙柳", ui.searchInput.getText().toString());
        assertEquals(View.VISIBLE, ui.clearButton.getVisibility());
        // The clear row empties both the shown list and the DAO, then hides itself.
        ui.findViewById(R.id.clear_ll).performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(View.GONE, ui.findViewById(R.id.clear_ll).getVisibility());
        assertTrue(SearchHistoryDao.getInstance(app).loadKeys().isEmpty());
        ui.searchInput.setText("");
        assertEquals(View.GONE, ui.clearButton.getVisibility());
    }

    /** The enter key searches too; an empty box only asks for a keyword. */
    @Test
    public void everyFruitlessSearchSaysSo() {
        SearchUi ui = open();
        // An empty keyword only raises a toast. The toast uses a custom view, so its text is read
        // from tv_message.
        search(ui, "");
        assertEquals("请输入地址或者名称",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString());
        // Focus is set so the key events reach the search input. Enter is pressed once with the
        // box still empty and once with "zzz", which has no matches.
        shadowOf(ui).setCurrentFocus(ui.searchInput);
        ui.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ui.searchInput.setText("zzz");
        ui.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForNoResults(ui);
        // Alternating with a matching search checks that a later fruitless search still ends in
        // the no-data state.
        search(ui, "a");
        waitForResults(ui, 10);
        search(ui, "yyy");
        waitForNoResults(ui);
    }

    /** The network fails before a search's answer arrives: the enter key still searches. */
    @Test
    public void afterAFailedSearchTheEnterKeySearchesAgain() {
        SearchUi ui = open();
        shadowOf(ui).setCurrentFocus(ui.searchInput);
        ui.searchInput.setText("zzz");
        ui.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Calling the failure callback directly acts as the network failing before the "zzz"
        // answer arrives. The next enter press must still save its key and search.
        ui.onRequestFailure(0, 0, null, null);
        ui.searchInput.setText("a");
        ui.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Checked before waiting for results: the key is saved when the search is submitted, not
        // when its answer comes back.
        assertTrue(SearchHistoryDao.getInstance(app).loadKeys().stream().anyMatch(k -> "a".equals(k.getSearch_key())));
        waitForResults(ui, 10);
    }

    @Test
    public void aShortVideoPlaysThroughTheResolverAndOthersOpenTheDetail() {
        SearchUi ui = open();
        search(ui, "之");
        waitForResults(ui, 5);
        // An ordinary result opens VideoDetailUi with that result's vid, here 602.
        tap(ui, "深海之境");
        Intent detail = shadowOf(ui).getNextStartedActivity();
        assertEquals(VideoDetailUi.class.getName(), detail.getComponent().getClassName());
        assertEquals("602", detail.getStringExtra("vid"));

        tap(ui, "夏日之歌 MV");
        // The first tap on the short video shows the mobile-data dialog. After
        // setNetworkNotify(true), the same tap starts VideoViewBuffer directly.
        assertEquals("继续播放将消耗2G/3G/4G流量，是否要继续？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString());
        new SettingsStore().setNetworkNotify(true);
        tap(ui, "夏日之歌 MV");
        Intent played = shadowOf(ui).getNextStartedActivity();
        assertEquals(VideoViewBuffer.class.getName(), played.getComponent().getClassName());
        // The player path is the resolver URL followed by the encoded test-server page URL of
        // video 501.
        assertEquals(ApiUrls.VPSKY_PARSE_URL + Uri.encode(TestServer.BASE + "page/v501.html"), played.getStringExtra("path"));
    }
}
