/*
 * Groups integer codes into three families: TYPE_ values, which PlayerUtils.getPlayUrl switches on
 * to choose how to read a play address out of a response string, KIND_ values and CODE_ values for
 * error reports.
 */
package com.evnevik.player.module.util;

/**
 * 定义错误码
 * 

 */
public class ErrorCodes {

    /**
     * In getPlayUrl, TYPE_1, 3, 4, 5, 6 and 10 start at the V-array format, TYPE_2 starts at the
     * playlist format and TYPE_7 at the bracketed path format. TYPE_8 matches no case there and
     * yields null. No 9 is defined in this family or in KIND_.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_10 = 10;

    public static final int KIND_1 = 1; // 猎影
    public static final int KIND_2 = 2; // 皮皮影视
    public static final int KIND_3 = 3; // 其他搜索
    public static final int KIND_4 = 4; // 至壹影视破解
    public static final int KIND_5 = 5; // 其他平台
    public static final int KIND_6 = 6; // 优酷
    public static final int KIND_7 = 7; // 一度影视
    public static final int KIND_8 = 8; // vipjx
    public static final int KIND_10 = 10; // 其他
    
 // 2003    视频解析错误。
 // 2006    播放地址为空。
    public static final int CODE_2003 = 2003;
    public static final int CODE_2006 = 2006;
    // 今日必备
    public static final int CODE_1001 = 1001;
    // 收藏视频
    public static final int CODE_1002 = 1002;
    // 获取收藏视频ids
    public static final int CODE_1003 = 1003;
    // 获取用户历史观看记录
    public static final int CODE_1004 = 1004;
    // 创建客户端接口错误
    public static final int CODE_1005 = 1005;
    // 视频搜索
    public static final int CODE_1006 = 1006;
    // 视频 详情
    public static final int CODE_1007 = 1007;
    // 新首页数据获取错误
    public static final int CODE_1008 = 1008;
    
    public static final int CODE_10010 = 10010; // 获取资源列表接口错误
    

}
