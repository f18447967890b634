/*
 * Keyboard action handler for the search field. It acts only on IME_ACTION_SEARCH and returns true
 * there; for any other action it returns false, so that action keeps its default handling.
 */
package com.evnevik.player.module.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evnevik.player.module.util.StringUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
  final SearchActivity activity;

  SearchEditorActionListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

    boolean consumed = false;
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      activity.keyword = activity.keywordEdit.getText().toString().trim();
      // An empty keyword searches the hint text without saving history. A non-empty keyword is
      // saved to history and the keyboard is hidden first. Text on this path is not passed through
      // filterKeyword.
      if (StringUtils.isEmpty(activity.keyword)) {
        activity.startSearch(activity.keywordEdit.getHint().toString().trim());
        consumed = true;
      } else {
        activity.saveSearchHistory();
        ((InputMethodManager) activity.getSystemService(
            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
            activity.getCurrentFocus().getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
        activity.startSearch(activity.keyword);
        consumed = true;
      }
    }
    return consumed;
  }
}
