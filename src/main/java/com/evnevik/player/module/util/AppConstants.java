/*
 * Holds app-wide constants: an app id string, two groups of plain integer codes and an enum of
 * video categories, whose declaration order fixes each value's ordinal.
 */
package com.evnevik.player.module.util;

public class AppConstants {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * These inner classes are not static, but they hold only compile-time constants, so a value
     * such as AppConstants.StateCodes.STATE_2 is read without any instance.
     */
    public class StateCodes {
        public static final int STATE_0 = 0;
        public static final int STATE_1 = 1;
        public static final int STATE_2 = 2;
        public static final int STATE_3 = 3;
    }

    public class TypeCodes {
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int TYPE_4 = 4;
        public static final int TYPE_5 = 5;
        public static final int TYPE_6 = 6;
        public static final int TYPE_7 = 7;
        public static final int TYPE_8 = 8;
        public static final int TYPE_9 = 9;
        public static final int TYPE_10 = 10;
        public static final int TYPE_11 = 11;
        public static final int TYPE_12 = 12;
        public static final int TYPE_13 = 13;
        public static final int TYPE_14 = 14;
    }

    /**
     * Ordinals follow declaration order, so TVS is 0 and ORIGINALITY is 11; inserting or
     * reordering entries changes the ordinal of every entry after that point.
     */
    public enum VideoCategory {
        TVS,//电视剧
        MOIVES,//电影
        ANIMS,//动漫
        VARIETYS,//综艺
        NEWS,//新闻
        LIFE,//生活
        MUSIC,//音乐
        GAME,//游戏
        SPORT,//体育
        DOCUMENTARY,//记录片
        EDUCATION,//教育
        ORIGINALITY,//原创
    }
}
