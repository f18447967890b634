package com.evnevik.player;

/**
 * 应用常量定义类
 *
 */
public final class AppConstants {

    /**
     * 小米推送相关的权限定义
     */
    public static final class PushPermission {

        /**
         * 接收小米推送消息的权限名
         */
        public static final String MIPUSH_RECEIVE = "com.evnevik.player.permission.MIPUSH_RECEIVE";
    }
}
