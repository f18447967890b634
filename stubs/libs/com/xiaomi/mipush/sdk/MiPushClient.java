/*
 * Stand-in for the Xiaomi push SDK's registration call. There is no push service here: the
 * registration is accepted at once and reported back as a "register" command result whose
 * argument is a registration id made from the package and the app id.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        ArrayList<String> arguments = new ArrayList<String>();
        arguments.add(UUID.nameUUIDFromBytes((context.getPackageName() + appId).getBytes()).toString());
        PushMessageReceiver.sendCommandResult(context, "register", arguments);
    }
}
