/*
 * Adjusts the search field after each text change. Blank text sets a 5 px left padding and hides
 * the clear button; any other text sets 50 px and shows it.
 */
package com.evnevik.player.module.ui;

import android.text.Editable;
import android.view.View;

import com.evnevik.player.module.util.StringUtils;
import com.evnevik.player.module.util.TextFieldHelper;

class SearchTextChangeListener implements TextFieldHelper.TextChangedCallback {
  final SearchActivity activity;

  SearchTextChangeListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (StringUtils.isBlank(s.toString())) {
      activity.keywordEdit.setPadding(5, 0, 0, 0);
      activity.clearButton.setVisibility(View.GONE);
    } else {
      activity.keywordEdit.setPadding(50, 0, 0, 0);
      activity.clearButton.setVisibility(View.VISIBLE);
    }
  }
}
