/*
 * On a progress-dialog cancel, runs the fragment's onPause and then onResume, replaying its pause
 * and resume handling once.
 */
package com.evnevik.player.module.base;

import com.evnevik.player.module.widget.ProgressDialog;

class FragmentProgressCancelListener implements ProgressDialog.ProgressDialogCancleLinster {

	final BaseAsyncHttpFragment fragment;

	FragmentProgressCancelListener(BaseAsyncHttpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void cancleSuccess() {
		fragment.onPause();
		fragment.onResume();
	}

}
