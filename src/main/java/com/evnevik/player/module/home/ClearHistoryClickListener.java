/*
 * Tapping the clear row erases all saved search keys, then refreshHistory reloads the store, which
 * hides the history list and clear row when no keys come back.
 */
package com.evnevik.player.module.home;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {
    final SearchFragment searchFragment;

    ClearHistoryClickListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onClick(View v) {
        searchFragment.histroyDao.clearKeys();
        searchFragment.refreshHistory();
    }
}
