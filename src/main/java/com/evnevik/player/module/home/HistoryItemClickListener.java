/*
 * Fills the search box from a tapped row of the shared list, which shows either tips or saved
 * history keys.
 */
package com.evnevik.player.module.home;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment searchFragment;

    HistoryItemClickListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A non-empty tips list means the rows are tips, so the position indexes tips and a search
        // starts at once; otherwise it indexes historyKeys and only fills the box, leaving the
        // search to the user.
        if (searchFragment.tips.size() != 0) {
            searchFragment.editText.setText(searchFragment.tips.get(position));
            searchFragment.editText.setSelection(searchFragment.editText.getText().length());
            searchFragment.keyword = searchFragment.editText.getText().toString().trim();
            searchFragment.searchKeyword(searchFragment.keyword);
        } else {
            searchFragment.editText.setText(searchFragment.historyKeys.get(position).getSearch_key());
            searchFragment.editText.setSelection(searchFragment.editText.getText().length());
        }

    }
}
