/*
 * Click handler that empties the bound EditText when its clear button is pressed; TextFieldHelper
 * sets it on that button.
 */
package com.evnevik.player.module.util;

import android.view.View;
import android.widget.EditText;

final class ClearClickListener implements View.OnClickListener {
    final View clearView;
    final EditText editText;

    ClearClickListener(View clearView, EditText editText) {
        this.clearView = clearView;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the one given at construction are ignored.
        if (v == clearView) {
            editText.getEditableText().clear();
        }
    }
}
