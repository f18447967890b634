/*
 * Stand-in for the Xiaomi push SDK's message, named as the app names it: az() is the message type
 * (0 = its notification was clicked, 1 = pass-through), aO() the content and aN() the alias.
 */
package com.xiaomi.mipush.sdk;

public class f {
    private final int messageType;
    private final String content;
    private final String alias;

    f(int messageType, String content, String alias) {
        this.messageType = messageType;
        this.content = content;
        this.alias = alias;
    }

    public int az() {
        return messageType;
    }

    public String aO() {
        return content;
    }

    public String aN() {
        return alias;
    }

    @Override
    public String toString() {
        return "messageType={" + messageType + "}, alias={" + alias + "}, content={" + content + "}";
    }
}
