package com.evnevik.player.module.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.evnevik.player.R;

/**
 * One shared modal spinner with a message. show replaces any dialog still showing; cancle closes
 * it and does nothing when none is showing.
 */
public class ProgressDialog {

	/**
	 * Told when the user cancels the dialog (Back key, or a touch outside when allowed).
	 */
	public interface ProgressDialogCancleLinster {
		void cancleSuccess();
	}

	private static Dialog dialog;
	private static ProgressDialogCancleLinster cancleLinster;

	/**
	 * @param cancelOnTouchOutside whether a touch outside the dialog cancels it
	 * @param listener may be null
	 */
	public static void show(Context context, boolean cancelOnTouchOutside, String message,
			ProgressDialogCancleLinster listener) {
		cancle(false);
		try {
			final Dialog newDialog = new Dialog(context, R.style.dialog);
			newDialog.setContentView(R.layout.progress_dialog_layout);
			((TextView) newDialog.findViewById(R.id.progress_dialog_text)).setText(message);
			newDialog.setCancelable(true);
			newDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
			newDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface d) {
					// Only the dialog still shared here reports; an older one is already replaced.
					if (dialog == newDialog) {
						cancle(true);
					}
				}
			});
			newDialog.show();
			dialog = newDialog;
			cancleLinster = listener;
		} catch (RuntimeException e) {
			// no context, or the activity is finishing or gone: nothing to show
		}
	}

	/**
	 * Closes the shared dialog.
	 *
	 * @param notifyListener whether the listener given to show is told, as on a user cancel
	 */
	public static void cancle(boolean notifyListener) {
		Dialog oldDialog = dialog;
		ProgressDialogCancleLinster listener = cancleLinster;
		dialog = null;
		cancleLinster = null;
		if (oldDialog != null) {
			try {
				oldDialog.dismiss();
			} catch (RuntimeException e) {
				// the window went with its activity
			}
		}
		if (notifyListener && listener != null) {
			listener.cancleSuccess();
		}
	}
}
