/*
 * Touch handler that hides the search history list and its clear row. It returns false so the
 * touched view still receives the event.
 */
package com.evnevik.player.module.ui;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
  final SearchActivity activity;

  SearchTouchListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    activity.clearHistoryLayout.setVisibility(View.GONE);
    activity.historyListView.setVisibility(View.GONE);
    return false;
  }
}
