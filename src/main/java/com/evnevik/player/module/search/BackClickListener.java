/*
 * Closes the search screen by finishing SearchUi when the back button wired in initViews is
 * clicked.
 */
package com.evnevik.player.module.search;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
  final SearchUi searchUi;

  BackClickListener(SearchUi searchUi)
  {
    this.searchUi = searchUi;
  }

  @Override
  public void onClick(View view)
  {
    this.searchUi.finish();
  }
}
