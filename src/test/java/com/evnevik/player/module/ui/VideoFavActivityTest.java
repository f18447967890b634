/*
 * Drives the favourites screen the way a user reaches it. Each test empties storage, saves
 * favourites through VideoFavDao, then opens the screen by clicking the portal's favourites button
 * and replaying the intent that click started. The checks cover the tip shown when nothing is
 * saved, the order of the rows, which page a tapped row opens, and that a long press deletes a row
 * only after the dialog's confirm button is pressed.
 */
package com.evnevik.player.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evnevik.player.R;
import com.evnevik.player.module.db.VideoFavDao;
import com.evnevik.player.module.model.VideoFavModel;
import com.evnevik.player.module.webview.PlayWebView;
import com.evnevik.player.module.webview.TestPages;
import com.evnevik.player.module.website.WebSite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** ui/VideoFavActivity, the favourites list of the site portal. */
@RunWith(RobolectricTestRunner.class)
public class VideoFavActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so favourites saved by one test never appear in the next.
        TestPages.fresh();
    }

    /** A page saved as PlayWebView's favourite button saves it. */
    static void favourite(String name, String url) {
        VideoFavModel fav = new VideoFavModel();
        fav.setName(name);
        fav.setUrl(url);
        // Goes through the DAO rather than the UI, so each test saves first and only then opens
        // the screen.
        VideoFavDao.getInstance(RuntimeEnvironment.getApplication()).saveFav(fav);
    }

    /** Opened as the portal's favourites button opens it. */
    private static VideoFavActivity open() {
        WebSite site = Robolectric.buildActivity(WebSite.class).setup().get();
        site.findViewById(R.id.videofav).performClick();
        // Takes the intent the click queued, so the screen is built with whatever extras the
        // portal adds.
        Intent intent = shadowOf(site).getNextStartedActivity();
        return Robolectric.buildActivity(VideoFavActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheFavouritesAndOpensOne() {
        // With nothing saved, the tip view is visible.
        assertEquals(View.VISIBLE, open().findViewById(R.id.normal_tip_view).getVisibility());

        favourite("第一页", "http://m.example.com/1");
        favourite("第二页", "http://m.example.com/2");
        VideoFavActivity favs = open();
        ListView list = (ListView) favs.findViewById(R.id.play_video_listview);
        assertEquals(View.GONE, favs.findViewById(R.id.normal_tip_view).getVisibility());
        // Rows come newest first: saved in the order 1, 2 and shown as 2, 1.
        assertEquals(Arrays.asList("第二页", "第一页"), LocalFiles.rows(list, R.id.videoNameView));

        // Position 1 is the older favourite, so the started page must carry that favourite's
        // address as its url extra.
        list.performItemClick(null, 1, 0);
        Intent page = shadowOf(favs).getNextStartedActivity();
        assertEquals(PlayWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.example.com/1", page.getStringExtra("url"));
    }

    @Test
    public void aLongPressAsksBeforeDeletingAFavourite() {
        favourite("第一页", "http://m.example.com/1");
        favourite("第二页", "http://m.example.com/2");
        VideoFavActivity favs = open();
        ListView list = (ListView) favs.findViewById(R.id.play_video_listview);

        TestPages.longPress(list, 0);
        // The long press must not also count as a tap that opens the page.
        assertNull(shadowOf(favs).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout).performClick();

        // The press was on row 0, the newest. After confirming, only the older row is left, and
        // the DAO no longer holds the deleted address.
        assertEquals(Arrays.asList("第一页"), LocalFiles.rows(list, R.id.videoNameView));
        assertFalse(VideoFavDao.getInstance(favs).isFav("http://m.example.com/2"));
    }
}
