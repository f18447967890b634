/*
 * Back button on the search screen; it closes the screen by finishing the activity.
 */
package com.evnevik.player.module.ui;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
  final SearchActivity activity;

  SearchBackClickListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
