/*
 * Cancel button of the mobile-data prompt for a search result. It closes the dialog and leaves the
 * chosen video unplayed.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class SearchCancelClickListener implements View.OnClickListener {
  final SearchResultItemClickListener parentListener;
  final CommonDialog dialog;

  SearchCancelClickListener(SearchResultItemClickListener parentListener, CommonDialog dialog) {
    this.parentListener = parentListener;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.cancelDialog();
  }
}
