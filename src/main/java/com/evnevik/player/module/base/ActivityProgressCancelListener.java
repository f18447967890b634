/*
 * When the progress dialog reports a cancel, calls the activity's onPause and then onResume, so
 * its pause and resume handling runs once more.
 */
package com.evnevik.player.module.base;

import com.evnevik.player.module.widget.ProgressDialog;

/**activity的进度取消监听器*/
class ActivityProgressCancelListener implements ProgressDialog.ProgressDialogCancleLinster {

	final BaseAsyncHttpActivity activity;
	ActivityProgressCancelListener(BaseAsyncHttpActivity activity) {
		this.activity = activity;
	}
	@Override
	public void cancleSuccess() {
        activity.onPause();
        activity.onResume();
        
	}

}
