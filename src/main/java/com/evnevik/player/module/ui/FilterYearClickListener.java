/*
 * Switches the video filter to the tapped year and reloads the list from the first page.
 */
package com.evnevik.player.module.ui;

import android.view.View;
import android.widget.AdapterView;

class FilterYearClickListener implements AdapterView.OnItemClickListener {
    final FilterVideoUi filterUi;

    FilterYearClickListener(FilterVideoUi filterUi) {
        this.filterUi = filterUi;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dropping the adapters makes item taps do nothing until a new list is bound.
        filterUi.videoCategoryAdapter = null;
        filterUi.shortVideoAdapter = null;
        // Page 0 and refresh mode are set before the request call.
        filterUi.pageState.currentPage = 0;
        filterUi.pageState.setRefresh(true);
        filterUi.showProgressDialog();
        filterUi.yearAdapter.setmPosition(position);
        filterUi.yearAdapter.notifyDataSetChanged();
        // year takes the tapped entry's id.
        filterUi.year = Integer.valueOf(filterUi.yearList.get(position).getId());
        filterUi.requestVideoList();
        filterUi.yearName = "";
        // The year label and combined condition text follow the request.
        filterUi.yearName = filterUi.yearList.get(position).getName();
        filterUi.updateConditionText();
    }
}
