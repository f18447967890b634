/*
 * Handles the search button. It stores the trimmed input as SearchUi.keyword and calls
 * startSearch, or shows a toast and stops when nothing is left.
 */
package com.evnevik.player.module.search;

import android.view.View;

import com.evnevik.player.module.util.StringUtils;
import com.evnevik.player.module.util.ToastUtils;

class SearchClickListener implements View.OnClickListener
{
  final SearchUi searchUi;

  SearchClickListener(SearchUi searchUi)
  {
    this.searchUi = searchUi;
  }

  @Override
  public void onClick(View view)
  {
    this.searchUi.keyword = this.searchUi.searchInput.getText().toString().trim();
    // Whitespace-only input trims to empty and is stopped here, before any history entry or
    // request.
    if (StringUtils.isEmpty(this.searchUi.keyword))
    {
      ToastUtils.showMessage("\u8bf7\u8f93\u5165\u5730\u5740\u6216\u8005\u540d\u79f0", false);
      return;
    }
    this.searchUi.startSearch();
  }
}
