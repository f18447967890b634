/*
 * OK button of the "network unavailable" notice shown when a search result is tapped with no
 * network. It only closes that dialog.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class SearchNetworkOkClickListener implements View.OnClickListener {
  final SearchResultItemClickListener parentListener;
  final CommonDialog dialog;

  SearchNetworkOkClickListener(SearchResultItemClickListener parentListener, CommonDialog dialog) {
    this.parentListener = parentListener;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.cancelDialog();
  }
}
