/*
 * Dialog that collects a name and a URL for an entry. Views are looked up in onCreate, which runs
 * on the first show, so the confirm listener must be set beforehand, and getName and getUrl give
 * empty strings until then. Both close buttons route through cancelDialog.
 */
package com.evnevik.player.module.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnevik.player.R;

public class AddDialog extends Dialog {

    private View closeDialogView;
    private EditText nameEdt;
    EditText urlEdt;
    private LinearLayout confirmLayout;
    private TextView cancelView;
    private View.OnClickListener mConfirmClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_dialog);
        initViews();
    }

    private void initViews() {
        closeDialogView = findViewById(R.id.close_btn);
        nameEdt = (EditText) findViewById(R.id.name_edt);
        urlEdt = (EditText) findViewById(R.id.url_edt);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmLayout = (LinearLayout) findViewById(R.id.confirm_layout);
        // The listener is read only here, so a listener set after the first show is never attached
        // to confirmLayout.
        confirmLayout.setOnClickListener(mConfirmClickListener);
        closeDialogView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelDialog();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelDialog();
            }
        });
        // When the empty URL field gains focus, it is given the scheme prefix; typed text stays.
        urlEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && urlEdt.getText().length() == 0) {
                    urlEdt.setText("http://");
                }
            }
        });

    }

    public void setConfirmBtnOnclickListener(View.OnClickListener mConfirmClickListener) {
        this.mConfirmClickListener = mConfirmClickListener;
    }

    /**
     * Returns the trimmed text, e.g. "  My list " becomes "My list"; if the views are not yet
     * created it returns an empty string.
     */
    public String getName() {
        return nameEdt != null ? nameEdt.getText().toString().trim() : "";
    }
    public String getUrl(){
        return urlEdt != null ? urlEdt.getText().toString().trim() : "";
    }

    /**
     * Guarded by isShowing, so calling it on a hidden dialog has no effect; cancel lets any
     * registered cancel listener run.
     */
    public void cancelDialog() {
        if (isShowing()) {
            cancel();
            dismiss();
        }
    }

    public void show() {
        super.show();
    }

    /**
     * Always applies R.style.dialog as the window theme.
     */
    public AddDialog(Context context, int theme) {
        super(context, R.style.dialog);
    }

    protected AddDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AddDialog(Context context) {
        super(context);
    }
}
