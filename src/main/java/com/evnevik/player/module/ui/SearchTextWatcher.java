/*
 * Switches the search screen between history and suggestions after each edit; the other two
 * TextWatcher callbacks do nothing. Non-empty trimmed text hides the clear-history row and
 * requests tips. Empty text shows the history list and the clear row, reloads history and empties
 * the tip list.
 */
package com.evnevik.player.module.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
  final SearchActivity activity;

  SearchTextWatcher(SearchActivity activity) {
    this.activity = activity;
  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public void afterTextChanged(Editable s) {
    // 当输入框不为空的时候
    if (!activity.keywordEdit.getText().toString().trim().equals("")) {
      activity.clearHistoryLayout.setVisibility(View.GONE);
      activity.requestTips(true);
    }
    // 当输入框为空的时候
    else {
      activity.historyListView.setVisibility(View.VISIBLE);
      activity.clearHistoryLayout.setVisibility(View.VISIBLE);
      activity.refreshHistoryList();
      // tipAdapter can still be null if no tips were ever built, so the tip list is cleared only
      // when the adapter exists.
      if (activity.tipAdapter != null) {
        activity.tipList.clear();
        activity.tipAdapter.setList(activity.tipList);
        activity.tipAdapter.notifyDataSetChanged();
      }
    }
  }
}
