package com.evnevik.player;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

/** What the screen draws, after the pending layout: not what the views hold. */
public final class TestScreen {

    private TestScreen() {
    }

    /** The part of the screen the view draws on, or null where it draws nothing (hidden, 0 px). */
    public static Rect drawn(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        // A frame: scrolls and slides take their step when the window draws.
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        Rect rect = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(rect) ? rect : null;
    }

    /** The part of the screen that the list's row at position draws on, or null. */
    public static Rect drawnRow(AdapterView<?> list, int position) {
        View row = drawn(list) == null ? null : list.getChildAt(position - list.getFirstVisiblePosition());
        return row == null ? null : drawn(row);
    }

    /** Whether both views are drawn and one lies over the other. */
    public static boolean overlap(View a, View b) {
        Rect ra = drawn(a);
        Rect rb = drawn(b);
        return ra != null && rb != null && Rect.intersects(ra, rb);
    }
}
