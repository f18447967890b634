/*
 * Switches the video filter to the tapped category and reloads the list from the first page.
 */
package com.evnevik.player.module.ui;

import android.view.View;
import android.widget.AdapterView;

class FilterCategoryClickListener implements AdapterView.OnItemClickListener {
    final FilterVideoUi filterUi;

    FilterCategoryClickListener(FilterVideoUi filterUi) {
        this.filterUi = filterUi;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While videoCategoryAdapter is null, taps on grid items are ignored.
        filterUi.videoCategoryAdapter = null;
        filterUi.shortVideoAdapter = null;
        // Page and refresh state are reset before requestVideoList runs.
        filterUi.pageState.currentPage = 0;
        filterUi.pageState.setRefresh(true);
        filterUi.showProgressDialog();
        // Moves the highlight in the category strip to the tapped item.
        filterUi.typeAdapter.setmPosition(position);
        filterUi.typeAdapter.notifyDataSetChanged();
        filterUi.mType = Integer.valueOf(filterUi.typeList.get(position).getId());
        filterUi.requestVideoList();
        filterUi.typeName = "";
        // The label is updated after the request is sent.
        filterUi.typeName = filterUi.typeList.get(position).getName();
        filterUi.updateConditionText();
    }
}
