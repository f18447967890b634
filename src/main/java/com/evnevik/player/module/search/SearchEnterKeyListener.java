package com.evnevik.player.module.search;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchEnterKeyListener implements View.OnKeyListener
{
	final SearchUi searchUi;
	SearchEnterKeyListener(SearchUi ui) {
		searchUi = ui;
	}

	@Override
	public boolean onKey(View view, int keyCode,
			KeyEvent event) {
		// Down and up events both carry KEYCODE_ENTER. The flag lets only the first one start a
		// search, and returning false leaves the key to the field.
		if ((SearchUi.keyHandled == 0) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
			SearchUi.keyHandled = 1;
			InputMethodManager imm = (InputMethodManager) searchUi.getSystemService("input_method");
			// 2 is InputMethodManager.HIDE_NOT_ALWAYS.
			imm.hideSoftInputFromWindow(searchUi.getCurrentFocus().getWindowToken(), 2);
			searchUi.startSearch();
		}
		return false;
	}
}
