/*
 * Runs a search when the keyboard's search action fires. It works like the search button, but
 * applies no punctuation filtering and falls back to a fixed keyword instead of the hint.
 */
package com.evnevik.player.module.home;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evnevik.player.module.util.StringUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchFragment searchFragment;

    SearchEditorActionListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Other actions return false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            searchFragment.keyword = searchFragment.editText.getText().toString().trim();
            // Empty input searches a fixed built-in keyword; no history is saved and the keyboard
            // stays open.
            if (StringUtils.isEmpty(searchFragment.keyword)) {
                searchFragment.searchKeyword("神雕侠侣");
            } else {
                // 保存历史记录
                searchFragment.saveHistory();
                // The keyboard is hidden through the window token of whichever view holds focus in
                // the activity.
                searchFragment.inputMethodManager = (InputMethodManager) searchFragment.getActivity()
                        .getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                searchFragment.inputMethodManager.hideSoftInputFromWindow(searchFragment.getActivity()
                                .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // 搜索
                searchFragment.searchKeyword(searchFragment.keyword);
            }
            // Returning true marks the search action as consumed.
            return true;
        }
        return false;
    }
}
