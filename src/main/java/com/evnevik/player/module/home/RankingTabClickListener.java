/*
 * Tap handler for HotFragment's ranking tab; it edits the fragment's shared page, animation and
 * label state directly, then shows page 1.
 */
package com.evnevik.player.module.home;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.evnevik.player.R;

class RankingTabClickListener
        implements android.view.View.OnClickListener {
    final HotFragment hotFragment;

    RankingTabClickListener(HotFragment hotfragment) {
        hotFragment = hotfragment;
    }

    @Override
    public void onClick(View v) {
        // Only a switch from page 0 builds a new slide; setting currentPage before setCurrentItem
        // makes the page-change listener skip its own slide.
        if (hotFragment.currentPage == 0) {
            hotFragment.currentPage = 1;
            hotFragment.animation = new TranslateAnimation(0, hotFragment.halfScreenWidth, 0, 0);// 开始在X轴方向移动的位置
            hotFragment.rankingText.setTextColor(hotFragment.getActivity().getResources().getColor(R.color.search_button_color));
            hotFragment.recommendText.setTextColor(hotFragment.getActivity().getResources().getColor(R.color.main_menu_more_bg_color));
        }
        // Runs on each tap, so tapping the active tab replays the last stored slide; nothing plays
        // while animation is still null.
        if (hotFragment.animation != null) {
            hotFragment.animation.setFillAfter(true);
            hotFragment.animation.setDuration(200);
            hotFragment.indicator.startAnimation(hotFragment.animation);
        }
        hotFragment.viewPager.setCurrentItem(1);
    }
}
