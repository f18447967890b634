package com.evnevik.player.module.search;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

/**
 * OK button of the no-network notice. It only closes the dialog.
 */
class DialogOkListener
  implements View.OnClickListener
{
  final CommonDialog dialogClear;
  final VideoItemClickListener parentListener;

  DialogOkListener(VideoItemClickListener parentListerner, CommonDialog dialogClear)
  {
	this.parentListener = parentListerner;
    this.dialogClear = dialogClear;
  }

  @Override
  public void onClick(View view)
  {
    this.dialogClear.cancelDialog();
  }
}
