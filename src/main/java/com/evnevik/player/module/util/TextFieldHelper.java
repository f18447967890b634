/*
 * Wires an EditText to a clear button through three listeners: text changes and focus changes set
 * the button's visibility, and a click on the button empties the field. It also switches the field
 * between masked and plain display.
 */
package com.evnevik.player.module.util;

import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

public class TextFieldHelper {

    public static void attachClearButton(EditText editText, View clearView) {
        attachClearButtonWithCallback(editText, clearView, null);
    }

    public static void attachClearButtonWithCallback(EditText editText, View clearView, TextChangedCallback callback) {

        // The button's visibility is not set here, so it keeps its current state until the first
        // edit or focus change. setOnFocusChangeListener replaces any focus listener already on
        // the field, while the text watcher is added alongside any existing ones.
        ClearButtonWatcher watcher = new ClearButtonWatcher(clearView, callback);

        FocusVisibilityListener focusVisibilityListener = new FocusVisibilityListener(clearView, editText);

        clearView.setOnClickListener(new ClearClickListener(clearView, editText));

        editText.addTextChangedListener(watcher);

        editText.setOnFocusChangeListener(focusVisibilityListener);
    }

    /**
     * 设置EditText控件是否显示明文 false 不显示明文, true 显示明文
     */
    public static void setPasswordVisible(EditText editText, boolean showVisibility) {

        if (showVisibility) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Moves the caret to the end of the text after the display mode changes, in both
            // branches.
            editText.setSelection(editText.getEditableText().length());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editText.setSelection(editText.getEditableText().length());
        }
    }

    public interface TextChangedCallback {
        void afterTextChanged(Editable s);
    }

}
