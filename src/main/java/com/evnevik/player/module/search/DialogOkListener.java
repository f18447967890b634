/*
 * Dismisses the CommonDialog it was built with; VideoItemClickListener uses it as the single
 * button of the no-network dialog, so the tap only closes it.
 */
package com.evnevik.player.module.search;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class DialogOkListener
  implements View.OnClickListener
{
  final CommonDialog dialog;
  final VideoItemClickListener parentListener;

  DialogOkListener(VideoItemClickListener parentListener, CommonDialog dialog)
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
