/*
 * Search button handler. It passes the trimmed input through filterKeyword and stores the result
 * as the keyword. An empty result searches the field's hint text instead; a non-empty one hides
 * the soft keyboard and then searches the keyword.
 */
package com.evnevik.player.module.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evnevik.player.module.util.StringUtils;

class SearchButtonClickListener implements View.OnClickListener {
  final SearchActivity activity;

  SearchButtonClickListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.keyword = activity.filterKeyword(activity.keywordEdit.getText().toString().trim());
    if (StringUtils.isEmpty(activity.keyword)) {
      activity.startSearch(activity.keywordEdit.getHint().toString().trim());
    } else {
      ((InputMethodManager)activity.mcontext.getSystemService(Context.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(((Activity)activity.mcontext).getCurrentFocus().getWindowToken(),
              InputMethodManager.HIDE_NOT_ALWAYS);
      // Unlike the keyboard search action, this path does not call saveSearchHistory.
      activity.startSearch(activity.keyword);
    }
  }
}
