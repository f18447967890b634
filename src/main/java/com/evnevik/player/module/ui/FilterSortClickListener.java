/*
 * Switches the sort order of the filtered video list to the tapped option and reloads from the
 * first page.
 */
package com.evnevik.player.module.ui;

import android.view.View;
import android.widget.AdapterView;

class FilterSortClickListener implements AdapterView.OnItemClickListener {
    final FilterVideoUi filterUi;

    FilterSortClickListener(FilterVideoUi filterUi) {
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
        filterUi.sortAdapter.setmPosition(position);
        filterUi.sortAdapter.notifyDataSetChanged();
        // orderBy takes the tapped option's id.
        filterUi.orderBy = Integer.valueOf(filterUi.sortList.get(position).getId());
        filterUi.requestVideoList();
        filterUi.sortName = "";
        // The sort label and combined condition text follow the request.
        filterUi.sortName = filterUi.sortList.get(position).getName();
        filterUi.updateConditionText();
    }
}
