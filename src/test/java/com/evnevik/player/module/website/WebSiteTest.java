/*
 * Tests the site portal grid. Each test starts from empty storage with a freshly built WebSite
 * activity and its grid. Tapping a built-in tile must start PlayWebView with that site's address
 * and web type. The last tile opens an add dialog that checks the name and URL before saving. A
 * long press on a saved site asks for confirmation before deleting it. The add helper fills in the
 * latest dialog, moves focus between its fields and presses confirm.
 */
package com.evnevik.player.module.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.evnevik.player.R;
import com.evnevik.player.module.db.WebSiteDao;
import com.evnevik.player.module.model.WebSiteModel;
import com.evnevik.player.module.ui.LocalFiles;
import com.evnevik.player.module.webview.PlayWebView;
import com.evnevik.player.module.webview.TestPages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** website/WebSite, the site portal of ui/HomeActivity's internet tile. */
@RunWith(RobolectricTestRunner.class)
public class WebSiteTest {

    private WebSite site;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        TestPages.fresh();
        site = Robolectric.buildActivity(WebSite.class).setup().get();
        grid = (GridView) site.findViewById(R.id.episode_gridview);
    }

    @Test
    public void aSiteOpensInTheBrowserWithItsWebType() {
        // Row 0 is a built-in site, so its tile is there even though storage is empty.
        assertEquals("优酷", LocalFiles.rows(grid, R.id.website_name).get(0));
        grid.performItemClick(null, 0, 0);

        Intent page = shadowOf(site).getNextStartedActivity();
        assertEquals(PlayWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.youku.com", page.getStringExtra("url"));
        // -1 is only the fallback for a missing extra, so the check fails rather than passes when
        // webType is absent.
        assertEquals(4, page.getIntExtra("webType", -1));
    }

    private void add(String name, String url) {
        // Picks up the dialog that is still open after a rejected entry, so each call fills the
        // fields again from scratch.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_edt)).setText(name);
        // Focus moves to the URL field before it is typed into, as a user's tap would.
        dialog.findViewById(R.id.url_edt).requestFocus();
        ((EditText) dialog.findViewById(R.id.url_edt)).setText(url);
        // Back to the URL field after the name field: what was typed stays.
        dialog.findViewById(R.id.name_edt).requestFocus();
        dialog.findViewById(R.id.url_edt).requestFocus();
        dialog.findViewById(R.id.confirm_layout).performClick();
    }

    @Test
    public void addingASiteChecksItsNameAndUrl() {
        int tiles = grid.getAdapter().getCount();
        // The add tile is last, at count minus one.
        grid.performItemClick(null, tiles - 1, 0);

        // An empty name and URL give the first error. A URL with no scheme gives the format error.
        // Only the third entry is accepted.
        add("", "");
        assertEquals("网站名称和地址不能为空", TestPages.toast());
        add("我的站", "my site");
        assertEquals("网址格式不正确", TestPages.toast());
        add("我的站", "http://m.example.com/v");
        assertEquals("添加成功", TestPages.toast());

        // A successful add closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(tiles + 1, grid.getAdapter().getCount());
        // With 5 tiles before the add, the new site takes position 4 and the add tile moves to 5,
        // so the new site sits at tiles - 1.
        assertEquals("我的站", LocalFiles.rows(grid, R.id.website_name).get(tiles - 1));
        // Built-in sites are not stored in the DAO, so the user's site is the first and only
        // stored one.
        assertEquals("http://m.example.com/v", WebSiteDao.getInstance(site).getAllSites().get(0).getUrl());
    }

    @Test
    public void aLongPressAsksBeforeDeletingASite() {
        WebSiteModel mine = new WebSiteModel();
        mine.setName("我的站");
        mine.setUrl("http://m.example.com/v");
        WebSiteDao.getInstance(site).saveSite(mine);
        // The screen is rebuilt so that its grid includes the site just saved.
        site = Robolectric.buildActivity(WebSite.class).setup().get();
        grid = (GridView) site.findViewById(R.id.episode_gridview);
        int tiles = grid.getAdapter().getCount();

        // tiles - 2 is the user's site, just before the add tile at tiles - 1.
        TestPages.longPress(grid, tiles - 2);
        assertNull(shadowOf(site).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();

        assertEquals("删除成功", TestPages.toast());
        assertEquals(tiles - 1, grid.getAdapter().getCount());
        // The built-in tiles remain, but storage holds no sites.
        assertTrue(WebSiteDao.getInstance(site).getAllSites().isEmpty());
    }
}
