/*
 * Stand-in for the Xiaomi push SDK's command result, named as the app names it: the command, its
 * arguments, a result code (0 = success) and the reason of a failure.
 */
package com.xiaomi.mipush.sdk;

import java.util.List;

public class e {
    private final String command;
    private final List<String> arguments;
    private final long resultCode;
    private final String reason;

    e(String command, List<String> arguments, long resultCode, String reason) {
        this.command = command;
        this.arguments = arguments;
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public String getCommand() {
        return command;
    }

    public List<String> A() {
        return arguments;
    }

    public long u() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "command={" + command + "}, resultCode={" + resultCode + "}, reason={" + reason
                + "}, arguments={" + arguments + "}";
    }
}
