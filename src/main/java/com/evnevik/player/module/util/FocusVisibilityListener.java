/*
 * Focus listener that shows the clear button only while the field has focus and holds text, and
 * hides it otherwise; TextFieldHelper installs it on the EditText.
 */
package com.evnevik.player.module.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

final class FocusVisibilityListener implements View.OnFocusChangeListener {
    final View clearView;
    final EditText editText;

    FocusVisibilityListener(View clearView, EditText editText) {
        this.clearView = clearView;
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        clearView.setVisibility(hasFocus && !TextUtils.isEmpty(editText.getText()) ? View.VISIBLE : View.INVISIBLE);
    }
}
