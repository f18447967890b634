/*
 * Receives focus changes of the search input, which initViews registers; the callback body takes
 * no action.
 */
package com.evnevik.player.module.search;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener
{
  final SearchUi searchUi;

  SearchFocusListener(SearchUi searchUi)
  {
	  this.searchUi = searchUi;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
  }
}
