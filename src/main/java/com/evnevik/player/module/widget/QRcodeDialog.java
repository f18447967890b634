package com.evnevik.player.module.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evnevik.player.R;

/**
 * Shows the app's QR code with a line of text; a tap on it, outside it or Back closes it.
 */
public class QRcodeDialog extends Dialog {

	public QRcodeDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_dialog_layout);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.qrcode_dialog_root).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void showDialog() {
		show();
	}
}
