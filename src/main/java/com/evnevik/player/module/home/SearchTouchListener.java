/*
 * Every motion event on the search box hides the history list and clear row; returning false lets
 * the box still take focus and place the cursor.
 */
package com.evnevik.player.module.home;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
    final SearchFragment searchFragment;

    SearchTouchListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        searchFragment.histroyListView.setVisibility(View.GONE);
        searchFragment.clearLayout.setVisibility(View.GONE);


        return false;
    }
}
