/*
 * Keeps a clear button's visibility in step with an EditText's content, and passes each finished
 * edit on to an optional callback; TextFieldHelper adds it to the field as a text watcher.
 */
package com.evnevik.player.module.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher implements TextWatcher {
    final View clearView;
    final TextFieldHelper.TextChangedCallback callback;

    ClearButtonWatcher(View clearView, TextFieldHelper.TextChangedCallback callback) {
        this.clearView = clearView;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the button's layout space, so the field does not shift
        // as text appears or empties.
        clearView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        if (callback != null) {
            callback.afterTextChanged(s);
        }
    }
}
