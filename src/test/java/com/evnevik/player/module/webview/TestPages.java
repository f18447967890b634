package com.evnevik.player.module.webview;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.TextView;

import com.evnevik.player.R;
import com.evnevik.player.module.download.TestDownloads;
import com.evnevik.player.module.ui.ResourceActivity;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Test set-up for the settings and web screens: a fresh process with empty favourites, sites and history. */
public final class TestPages {

    private TestPages() {
    }

    public static void fresh() throws Exception {
        TestDownloads.freshProcess();
        ResourceActivity.editMode = false;
    }

    /** The text of the app's own (ToastUtils) latest toast. */
    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString();
    }

    /** A finger held on the row at position past the long-press time, then lifted. */
    public static void longPress(AbsListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
