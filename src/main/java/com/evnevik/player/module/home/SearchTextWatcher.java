/*
 * Reacts to edits of the search box by switching the shared list between tips and history.
 */
package com.evnevik.player.module.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SearchFragment searchFragment;

    SearchTextWatcher(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-blank text hides the clear row and requests fresh tips with page state reset; the
        // tips reply then swaps the list to tips.
        if (!searchFragment.editText.getText().toString().trim().equals("")) {
            searchFragment.clearLayout.setVisibility(View.GONE);
            searchFragment.loadTipList(true);
        } else {
            // refreshHistory runs after these two calls, so with no saved keys it hides the list
            // and row again. Emptying tips afterwards makes HistoryItemClickListener treat rows as
            // history keys.
            searchFragment.histroyListView.setVisibility(View.VISIBLE);
            searchFragment.clearLayout.setVisibility(View.VISIBLE);
            searchFragment.refreshHistory();
            if (searchFragment.tipsAdapter != null) {
                searchFragment.tips.clear();
                searchFragment.tipsAdapter.setList(searchFragment.tips);
                searchFragment.tipsAdapter.notifyDataSetChanged();
            }
        }
    }
}
