/*
 * Drives the channel tab of MainActivity under Robolectric and checks that each tappable section
 * header, grid cell and bottom row starts FilterVideoUi with the expected extras. The single test
 * builds the activity, switches to the channel tab and idles the main looper so the tab's views
 * exist, then taps views in turn. After each tap, opens() takes the intent just started and folds
 * its extras into one string, so a single assertEquals checks them all.
 */
package com.evnevik.player.module.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evnevik.player.R;
import com.evnevik.player.module.ui.FilterVideoUi;
import com.evnevik.player.module.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The channel tab of ui/MainActivity: every section, cell and row opens ui/FilterVideoUi. */
@RunWith(RobolectricTestRunner.class)
public class ChannelFragmentTest {

    /**
     * Set at the start of the test; opens() and cell() both read it, so they can only be called
     * after that.
     */
    private MainActivity main;

    /** Taps the view; returns "videoType/type/area name in typeName" of the FilterVideoUi opened. */
    private String opens(View view) {
        view.performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterVideoUi.class.getName(), i.getComponent().getClassName());
        // Defaults differ: a missing videoType or type reads as -1 but a missing area reads as 0,
        // so "2/0/0" proves type was sent as 0 yet cannot tell area 0 from an absent area.
        return i.getIntExtra("videoType", -1) + "/" + i.getIntExtra("type", -1) + "/" + i.getIntExtra("area", 0)
                + " " + i.getStringExtra("name") + " in " + i.getStringExtra("videoTypeName");
    }

    private View cell(int section, int position) {
        // Every section holds its grid under the same id, so the section view is searched first;
        // position is the child index among the grid's laid-out children.
        return ((ViewGroup) main.findViewById(section).findViewById(R.id.mylinear_gridview)).getChildAt(position);
    }

    @Test
    public void sectionsCellsAndRowsOpenTheFilterWithTheirType() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.channal_radio).performClick();
        // Runs the work posted by the tab switch, without which the section views below are not
        // yet in the hierarchy.
        shadowOf(Looper.getMainLooper()).idle();

        int[] sections = {R.id.mylin_dianshiju, R.id.mylin_dianying, R.id.mylin_zongyi, R.id.mylin_dongman, R.id.mylin_shenghuo};
        String[] opened = {"2/0/0 电视剧 in 电视剧", "1/0/0 电影 in 电影", "4/0/0 综艺 in 综艺", "3/0/0 动漫 in 动漫", "10/0/0 生活 in 生活"};
        for (int i = 0; i < sections.length; i++) {
            assertEquals(opened[i], opens(main.findViewById(sections[i]).findViewById(R.id.mylinear_lin)));
        }
        // Cells keep their section's videoType and videoTypeName but add a non-zero area or type,
        // e.g. the fourth cell of the first section gives area 203 with type 0.
        assertEquals("2/0/203 港台 in 电视剧", opens(cell(R.id.mylin_dianshiju, 3)));
        assertEquals("1/5/0 经典科幻 in 电影", opens(cell(R.id.mylin_dianying, 2)));
        assertEquals("3/1399/0 新番连载 in 动漫", opens(cell(R.id.mylin_dongman, 0)));
        assertEquals("10/10006/0 养生 in 生活", opens(cell(R.id.mylin_shenghuo, 5)));

        int[] rows = {R.id.news_id, R.id.music_id, R.id.jilupian_id, R.id.yule_id, R.id.tiyu_id, R.id.youxi_id,
                R.id.gaoxiao_id, R.id.jiaoyu_id, R.id.chuangyi_id};
        String[] channels = {"7/0/0 新闻 in 新闻", "5/0/0 音乐 in 音乐", "13/0/0 纪录片 in 纪录片", "8/0/0 娱乐 in 娱乐",
                "6/0/0 体育 in 体育", "11/0/0 游戏 in 游戏", "9/0/0 搞笑 in 搞笑", "14/0/0 教育 in 教育", "12/0/0 创意 in 创意"};
        // Each row sends its own videoType with name and videoTypeName equal, and type and area
        // both 0.
        for (int i = 0; i < rows.length; i++) {
            assertEquals(channels[i], opens(main.findViewById(rows[i])));
        }
    }
}
