/*
 * Stand-in for the Xiaomi push SDK's client calls, named as the app names them. There is no push
 * service here: a topic subscription is accepted at once and reported back as a command result.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;

public class d {

    /** Command name of a topic subscription result. */
    public static final String hA = "subscribe-topic";

    /** Command name of a topic unsubscription result. */
    public static final String hB = "unsubscribe-topic";

    public static void g(Context context, String topic, String category) {
        ArrayList<String> arguments = new ArrayList<String>();
        arguments.add(topic);
        PushMessageReceiver.sendCommandResult(context, hA, arguments);
    }
}
