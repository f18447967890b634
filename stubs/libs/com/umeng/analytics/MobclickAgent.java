/*
 * Stand-in for the Umeng analytics SDK, which is not served by any registry. Analytics is an
 * outside service that is not rebuilt here: page and event reports are accepted and dropped.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
