/*
 * Starts a search when Enter is pressed in the search input: it hides the soft keyboard, then
 * calls SearchUi.startSearch. The static keyHandled flag lets the first Enter event through and
 * blocks later ones until SearchUi resets it.
 */
package com.evnevik.player.module.search;

import android.content.Context;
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
		if ((SearchUi.keyHandled == SearchUi.INITIAL_STATE) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
			SearchUi.keyHandled = 1;
			InputMethodManager imm = (InputMethodManager)searchUi.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchUi.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			searchUi.startSearch();
		}
		// Returning false leaves the key event to the view's own handling.
		return false;
	}
}
