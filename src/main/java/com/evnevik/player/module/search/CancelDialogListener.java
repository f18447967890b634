package com.evnevik.player.module.search;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

/**
 * Cancel button of the playback prompt. It only closes the dialog, and nothing plays.
 */
class CancelDialogListener
  implements View.OnClickListener
{
  final CommonDialog dialogClear;
  final VideoItemClickListener parentListener;

  CancelDialogListener(VideoItemClickListener parentListener, CommonDialog dialogClear)
  {
	this.parentListener = parentListener;
    this.dialogClear = dialogClear;
  }

  @Override
  public void onClick(View view)
  {
    this.dialogClear.cancelDialog();
  }
}
