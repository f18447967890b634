/*
 * Toggles the clear button with the box text: blank text hides it and sets a 5-pixel left padding,
 * and any other text shows it with a 50-pixel padding.
 */
package com.evnevik.player.module.home;

import android.text.Editable;
import android.view.View;

import com.evnevik.player.module.util.StringUtils;
import com.evnevik.player.module.util.TextFieldHelper;

class SearchClearWatcher implements TextFieldHelper.TextChangedCallback {
    final SearchFragment searchFragment;

    SearchClearWatcher(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (StringUtils.isBlank(editable.toString())) {
            searchFragment.editText.setPadding(5, 0, 0, 0);
            searchFragment.clearButton.setVisibility(View.GONE);
        } else {
            searchFragment.editText.setPadding(50, 0, 0, 0);
            searchFragment.clearButton.setVisibility(View.VISIBLE);
        }

    }
}
