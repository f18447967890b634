/*
 * Clears the stored search keywords through searchHistoryDao, then reloads the history list so the
 * screen shows the change.
 */
package com.evnevik.player.module.ui;

import android.view.View;

class SearchClearHistoryClickListener implements View.OnClickListener {
  final SearchActivity activity;

  SearchClearHistoryClickListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.searchHistoryDao.clearKeys();
    activity.refreshHistoryList();
  }
}
