/*
 * Copies a tapped history entry into the search input and moves the cursor to its end, without
 * starting a search.
 */
package com.evnevik.player.module.search;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener
{
	final SearchUi searchUi;

	HistoryItemClickListener(SearchUi searchUi)
	{
		this.searchUi = searchUi;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id)
	{
		// position indexes historyKeys directly, because refreshHistory hands that same list
		// object to the history adapter.
		searchUi.searchInput.setText(this.searchUi.historyKeys.get(position).getSearch_key());
		searchUi.searchInput.setSelection(searchUi.searchInput.getText().length());
	}
}
