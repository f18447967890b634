/*
 * Static helpers that show, hide or toggle the soft keyboard through an InputMethodManager fetched
 * from the Context on each call.
 */
package com.evnevik.player.module.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Hides the keyboard for the window this view belongs to, and returns the same view so that
     * calls can be chained.
     */
    public static View hideKeyboard(View view)
    {
        InputMethodManager mgr = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (mgr != null) {
            mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return view;
    }

    /**
     * Asks for the keyboard and then hides it right away within the same call.
     */
    public static void flashKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The context must be an Activity, because it is cast to one to find the focused view; when
     * there is no focused view or no window token, nothing happens.
     */
    public static void hideKeyboardInActivity(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focous = ((Activity) context).getCurrentFocus();
        if (focous != null) {
            IBinder iBinder = focous.getWindowToken();
            if (imm != null && iBinder != null) {
                imm.hideSoftInputFromWindow(iBinder, 0);
            }
        }
    }

    /**
     * Toggle keyboard in context.
     */
    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * If the input method is not active for the app, it is toggled on first; then the focused view
     * is asked to take input.
     */
    public static void showKeyboard(Context context, View focusedView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (!imm.isActive())
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            imm.showSoftInput(focusedView, 0);
        }
    }
}
