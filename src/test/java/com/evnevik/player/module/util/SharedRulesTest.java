/*
 * Checks util behaviour through the screens that use it rather than by calling the util classes
 * directly. Before each test, one play-history entry is stored on empty storage. Two tests open
 * the history screen on that entry: one checks that tapping the row goes straight to the player on
 * mobile data once the Setting switch has been clicked, and the other checks the row's time and
 * progress line. The third test builds the category grid adapter alone at xhdpi and checks the
 * score colour for each rating and the title width.
 */
package com.evnevik.player.module.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.VideoCategoryAdapter;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.db.PlayHistoryDao;
import com.evnevik.player.module.download.TestDownloads;
import com.evnevik.player.module.model.PlayVideoHistroy;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.setting.Setting;
import com.evnevik.player.module.ui.PlayVideoHistroyActivity;
import com.evnevik.player.module.webview.TestPages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.GregorianCalendar;

/** Rules of the shared util classes, through the screens that use them. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    @Before
    public void setUp() throws Exception {
        // Empties storage first, so the entry below is the only history row, at position 0.
        TestPages.fresh();
        PlayVideoHistroy history = new PlayVideoHistroy();
        history.setVid("201");
        history.setVideoName("海边的约定");
        history.setPname("第2集");
        // Calendar months count from zero, so month index 2 is the third month, which the row test
        // expects to see as 03. The play date is stored as milliseconds in a string.
        history.setPlayDate(String.valueOf(new GregorianCalendar(2024, 2, 5, 14, 30).getTimeInMillis()));
        history.setPlayDesc("已播放1分钟/共20分钟");
        PlayHistoryDao.getInstance(BobaVideoApplication.getInstance()).saveHistory(history);
    }

    private static PlayVideoHistroyActivity history() {
        return Robolectric.buildActivity(PlayVideoHistroyActivity.class).setup().get();
    }

    @Test
    public void onMobileDataTheNotifySettingLetsAPlayGoWithoutAsking() {
        // Mobile data is reported, and the switch in Setting is clicked before the history screen
        // is built.
        TestDownloads.network(ConnectivityManager.TYPE_MOBILE);
        Robolectric.buildActivity(Setting.class).setup().get().findViewById(R.id.network_notifiy_ws).performClick();
        PlayVideoHistroyActivity history = history();
        ((ListView) history.findViewById(R.id.play_video_listview)).performItemClick(null, 0, 0);
        // The first activity started is the player itself, so no confirm dialog came in between.
        assertEquals(VideoViewBuffer.class.getName(),
                shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHistoryRowShowsWhenItWasPlayed() {
        ListView list = (ListView) history().findViewById(R.id.play_video_listview);
        // Asks the adapter for the row directly, so the check does not depend on the list having
        // been laid out.
        View row = list.getAdapter().getView(0, null, list);
        // Year-month-day hour:minute, then five spaces, then the stored play description
        // unchanged.
        assertEquals("2024-03-05 14:30     已播放1分钟/共20分钟",
                ((TextView) row.findViewById(R.id.videoDesc)).getText().toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theCategoryGridColoursAScoreByItsLevelAndHidesNone() {
        VideoCategoryAdapter grid = new VideoCategoryAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(video("8.5"), video("6.0"), video("2.1"), video("")));
        // One colour per rating, in order: 8.5 is checked against green, 6.0 against orange and
        // 2.1 against red.
        int[] colours = {R.color.video_socre_green, R.color.video_score_orange, R.color.video_score_red};
        for (int i = 0; i < 3; i++) {
            View cell = grid.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication()));
            TextView score = (TextView) cell.findViewById(R.id.score);
            // The title may be no wider than the logo in the same cell.
            assertEquals(cell.findViewById(R.id.iv_video_logo_view).getLayoutParams().width,
                    ((TextView) cell.findViewById(R.id.titleView)).getMaxWidth());
            assertEquals(View.VISIBLE, score.getVisibility());
            assertEquals(RuntimeEnvironment.getApplication().getColor(colours[i]), score.getCurrentTextColor());
        }
        // An empty rating hides the score view rather than colouring it.
        assertEquals(View.GONE, grid.getView(3, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                .findViewById(R.id.score).getVisibility());
    }

    private static VideoDetail video(String rating) {
        VideoDetail video = new VideoDetail();
        video.setName("海边的约定");
        // The type is the same for every cell, so only the rating differs between them.
        video.setVType("1");
        video.setRating(rating);
        return video;
    }
}
