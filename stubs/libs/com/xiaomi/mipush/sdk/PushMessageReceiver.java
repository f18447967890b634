/*
 * Stand-in for the Xiaomi push SDK's receiver base, which is not served by any registry. The push
 * service itself is not rebuilt: this receiver turns the broadcast it is registered for (ACTION)
 * into the SDK's two callbacks, so a push message or a command result can be delivered by sending
 * that broadcast. Extras: EXTRA_COMMAND present = a command result (EXTRA_ARGUMENTS,
 * EXTRA_RESULT_CODE, EXTRA_REASON); otherwise a message (EXTRA_MESSAGE_TYPE, EXTRA_CONTENT,
 * EXTRA_ALIAS).
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_ARGUMENTS = "arguments";
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_REASON = "reason";
    public static final String EXTRA_MESSAGE_TYPE = "message_type";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_ALIAS = "alias";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_COMMAND)) {
            ArrayList<String> arguments = intent.getStringArrayListExtra(EXTRA_ARGUMENTS);
            a(context, new e(intent.getStringExtra(EXTRA_COMMAND),
                    arguments != null ? arguments : new ArrayList<String>(),
                    intent.getLongExtra(EXTRA_RESULT_CODE, 0), intent.getStringExtra(EXTRA_REASON)));
        } else {
            a(context, new f(intent.getIntExtra(EXTRA_MESSAGE_TYPE, 0),
                    intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_ALIAS)));
        }
    }

    /** A push message arrived (pass-through) or its notification was clicked. */
    public void a(Context context, f message) {
    }

    /** The result of a command such as register or subscribe. */
    public void a(Context context, e message) {
    }

    static void sendCommandResult(Context context, String command, ArrayList<String> arguments) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_COMMAND, command);
        intent.putStringArrayListExtra(EXTRA_ARGUMENTS, arguments);
        intent.putExtra(EXTRA_RESULT_CODE, 0L);
        context.sendBroadcast(intent);
    }
}
