/*
 * Shows the clear button of the search input while its text holds a non-blank character and hides
 * it otherwise. TextFieldHelper calls it after each text change.
 */
package com.evnevik.player.module.search;

import android.text.Editable;
import android.view.View;

import com.evnevik.player.module.util.StringUtils;
import com.evnevik.player.module.util.TextFieldHelper;

class SearchTextWatcher implements TextFieldHelper.TextChangedCallback
{
  final SearchUi searchUi;

  SearchTextWatcher(SearchUi searchUi)
  {
	this.searchUi = searchUi;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
	  // Whitespace-only text counts as blank, so "  " hides the button and "a" shows it.
	  if (StringUtils.isBlank(editable.toString()))
	  {
	        this.searchUi.clearButton.setVisibility(View.GONE);
	  }
	  else
	  {
	        this.searchUi.clearButton.setVisibility(View.VISIBLE);
	  }
  }
}
