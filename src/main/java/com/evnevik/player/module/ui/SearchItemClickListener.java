/*
 * Fills SearchActivity's keyword box from the tapped row and moves the cursor to the end of the
 * text.
 */
package com.evnevik.player.module.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener for the keyword list of SearchActivity.
 */
class SearchItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A non-empty tipList means the rows are suggestions, so the tapped word is searched at
        // once; otherwise position indexes historyList and the text is only filled in, with no
        // search.
        if (activity.tipList.size() != 0) {
            activity.keywordEdit.setText(activity.tipList.get(position));
            activity.keywordEdit.setSelection(activity.keywordEdit.getText().length());
            // keyword is trimmed from the box text, so leading or trailing spaces in a suggestion
            // are not searched.
            activity.keyword = activity.keywordEdit.getText().toString().trim();
            activity.startSearch(activity.keyword);
        } else {
            activity.keywordEdit.setText(activity.historyList.get(position)
                    .getSearch_key());
            activity.keywordEdit.setSelection(activity.keywordEdit.getText().length());
        }
    }
}
