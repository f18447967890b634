/*
 * Runs a search when the search image is tapped. It uses the typed keyword with punctuation
 * stripped, or the hint text when nothing is left after stripping.
 */
package com.evnevik.player.module.home;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evnevik.player.module.util.StringUtils;

class SearchButtonClickListener implements View.OnClickListener {
    final SearchFragment searchFragment;

    SearchButtonClickListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onClick(View v) {
        searchFragment.keyword = searchFragment.filterKeyword(searchFragment.editText
                .getText().toString().trim());
        // If filtering leaves nothing, for example for input "！！", the hint from the hot-key reply
        // is searched, and neither is history saved nor the keyboard hidden.
        if (StringUtils.isEmpty(searchFragment.keyword)) {
            searchFragment.searchKeyword(searchFragment.editText.getHint()
                    .toString().trim());
            return;
        } else {
            // 保存历史记录
            searchFragment.saveHistory();
            searchFragment.inputMethodManager = (InputMethodManager) searchFragment.getActivity()
                    .getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            searchFragment.inputMethodManager.hideSoftInputFromWindow(searchFragment.getActivity()
                            .getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // 搜索
            searchFragment.searchKeyword(searchFragment.keyword);
        }
    }
}
