/*
 * Clears stored search history and redraws the history list, which also hides the clear row once
 * no keys are left.
 */
package com.evnevik.player.module.search;

import android.view.View;

class ClearHistoryListener implements View.OnClickListener
{
	final SearchUi searchUi;

	ClearHistoryListener(SearchUi searchUi)
	{
		this.searchUi = searchUi;
	}

	@Override
	public void onClick(View view)
	{
		this.searchUi.historyStore.clearKeys();
		this.searchUi.refreshHistory();
	}
}
