/*
 * Starts a search on Enter in the search input: it hides the soft keyboard and calls
 * SearchUi.startSearch. The shared static keyHandled flag lets one Enter event through until
 * SearchUi sets it back to INITIAL_STATE.
 */
package com.evnevik.player.module.search;

import android.content.Context;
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
		if ((SearchUi.keyHandled == SearchUi.INITIAL_STATE) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
			SearchUi.keyHandled = 1;
			InputMethodManager imm = (InputMethodManager) searchUi.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchUi.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			searchUi.startSearch();
		}
		// Returning false lets the view go on handling the key event as usual.
		return false;
	}
}
