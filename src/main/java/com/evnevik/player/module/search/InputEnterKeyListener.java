package com.evnevik.player.module.search;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputEnterKeyListener implements View.OnKeyListener
{
	final SearchUi searchUi;
	InputEnterKeyListener(SearchUi searchUi) {
		this.searchUi = searchUi;
	}

	@Override
	public boolean onKey(View view, int keyCode,
			KeyEvent event) {
		// Same guard as SearchEnterKeyListener. Only the first enter event runs a search until a
		// response resets keyHandled.
		if ((SearchUi.keyHandled == 0) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
			SearchUi.keyHandled = 1;
			InputMethodManager imm = (InputMethodManager)searchUi.getSystemService("input_method");
			imm.hideSoftInputFromWindow(searchUi.getCurrentFocus().getWindowToken(), 2);
			searchUi.startSearch();
		}
		return false;
	}
}
