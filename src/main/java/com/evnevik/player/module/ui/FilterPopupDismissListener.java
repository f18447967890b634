/*
 * Restores the downward arrow next to the filter control whenever the filter popup closes, however
 * it was dismissed.
 */
package com.evnevik.player.module.ui;

import android.widget.PopupWindow;

import com.evnevik.player.R;

class FilterPopupDismissListener implements PopupWindow.OnDismissListener {
    final FilterVideoUi filterUi;

    FilterPopupDismissListener(FilterVideoUi filterUi) {
        this.filterUi = filterUi;
    }

    @Override
    public void onDismiss() {
        filterUi.arrowImage.setImageResource(R.drawable.arrow_downlad);
    }
}
