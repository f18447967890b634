/*
 * Tests for the saved-pages screen. Pages are saved through VideoFavActivityTest.favourite, and
 * open() builds a new screen so that it loads them. Row text is read back with LocalFiles.rows,
 * and page opens are checked through the PlayWebView Intent returned by started(). Storage is
 * reset with TestPages.fresh() before each test.
 */
package com.evnevik.player.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.db.VideoFavDao;
import com.evnevik.player.module.webview.PlayWebView;
import com.evnevik.player.module.webview.TestPages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** ui/ResourceActivity, the saved pages of the home tab's internet tile. */
@RunWith(RobolectricTestRunner.class)
public class ResourceActivityTest {

    /**
     * Both fields are reassigned on every open(), so the helpers always act on the screen built
     * most recently.
     */
    private ResourceActivity pages;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestPages.fresh();
    }

    private void open() {
        // Each call builds a new activity. The first test opens the screen again after saving a
        // page because the first instance was built before that page existed.
        pages = Robolectric.buildActivity(ResourceActivity.class).setup().get();
        list = (ListView) pages.findViewById(R.id.listView);
    }

    private Intent started() {
        // Takes the next started Intent, which consumes it, and fails unless that Intent targets
        // PlayWebView.
        Intent intent = shadowOf(pages).getNextStartedActivity();
        assertEquals(PlayWebView.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void listsSavedPagesAndOpensOne() {
        open();
        // With nothing saved, the delete button stays hidden.
        assertEquals(View.GONE, pages.findViewById(R.id.chasing_delete).getVisibility());

        VideoFavActivityTest.favourite("第一页", "http://m.example.com/1");
        open();
        assertEquals(Arrays.asList("http://m.example.com/1"), LocalFiles.rows(list, R.id.websiteUrl));
        assertEquals(Arrays.asList("第一页"), LocalFiles.rows(list, R.id.websiteName));
        list.performItemClick(null, 0, 0);
        assertEquals("http://m.example.com/1", started().getStringExtra("url"));
    }

    @Test
    public void editModeDeletesTheTickedPages() {
        VideoFavActivityTest.favourite("第一页", "http://m.example.com/1");
        VideoFavActivityTest.favourite("第二页", "http://m.example.com/2");
        open();
        pages.findViewById(R.id.chasing_delete).performClick();
        assertEquals(View.VISIBLE, pages.findViewById(R.id.menu_ll).getVisibility());
        // Pressing delete with no rows ticked only shows a toast and removes nothing.
        pages.findViewById(R.id.delete_id).performClick();
        assertEquals("请先选择要删除的视频", TestPages.toast());
        // A tick that was cancelled is not deleted by a later delete with nothing ticked.
        list.performItemClick(null, 0, 0);
        pages.findViewById(R.id.cansel_id).performClick();
        pages.findViewById(R.id.chasing_delete).performClick();
        pages.findViewById(R.id.delete_id).performClick();
        assertEquals(2, LocalFiles.rows(list, R.id.websiteName).size());

        // Ticking row 0 and deleting it removes the second page saved, while the first stays, so
        // the most recently saved page is listed on top.
        list.performItemClick(null, 0, 0);
        assertEquals("删除(1)", ((TextView) pages.findViewById(R.id.del_select_view)).getText().toString());
        pages.findViewById(R.id.delete_id).performClick();

        assertEquals(View.GONE, pages.findViewById(R.id.menu_ll).getVisibility());
        assertEquals(Arrays.asList("第一页"), LocalFiles.rows(list, R.id.websiteName));
        assertFalse(VideoFavDao.getInstance(pages).isFav("http://m.example.com/2"));
    }

    @Test
    public void baiduSearchOpensTheBrowserWithTheWordOrTheHint() {
        open();
        pages.findViewById(R.id.baiduSearch).performClick();
        // With the box empty, the field's hint is used as the keyword and sent UTF-8
        // percent-encoded in word=.
        assertEquals("http://v.baidu.com/v?word=%E7%A5%9E%E9%9B%95%E4%BE%A0%E4%BE%A3&ie=utf-8", started().getStringExtra("url"));

        ((EditText) pages.findViewById(R.id.keyword_edit)).setText("海贼王");
        pages.findViewById(R.id.baiduSearch).performClick();
        assertEquals("http://v.baidu.com/v?word=%E6%B5%B7%E8%B4%BC%E7%8E%8B&ie=utf-8", started().getStringExtra("url"));

        ((EditText) pages.findViewById(R.id.keyword_edit)).setText("Tom & Jerry 100%");
        pages.findViewById(R.id.baiduSearch).performClick();
        // Keywords are form-encoded: a space becomes +, & becomes %26 and % becomes %25, so a
        // keyword cannot split the query string.
        assertEquals("http://v.baidu.com/v?word=Tom+%26+Jerry+100%25&ie=utf-8", started().getStringExtra("url"));
    }
}
