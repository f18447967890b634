/*
 * Dismisses the CommonDialog it was built with; VideoItemClickListener gives it to the two-button
 * network prompt as the cancel action, so nothing plays.
 */
package com.evnevik.player.module.search;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class CancelDialogListener
  implements View.OnClickListener
{
  final CommonDialog dialog;
  final VideoItemClickListener parentListener;

  CancelDialogListener(VideoItemClickListener parentListener, CommonDialog dialog)
  {
	this.parentListener = parentListener;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.cancelDialog();
  }
}
