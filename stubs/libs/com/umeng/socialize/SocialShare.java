/*
 * Stand-in for the Umeng social SDK's share service, which is not served by any registry and is
 * not rebuilt here. A share hands the text to the system's share chooser and then reports the
 * share as done (status 200) to the listener, as the real service does once the user has shared.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class SocialShare {

    public static final int STATUS_OK = 200;

    public static void share(Context context, String title, String text,
            SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
        listener.a(new g(), STATUS_OK, new m());
    }
}
