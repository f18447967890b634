package com.evnevik.player.module.util;

public class ApiUrls {
    /**
     * The app server's endpoints below are built from this base when the class loads; the system
     * property api.base.url, read then, moves them all.
     */
    public static final String API_BASE_URL = System.getProperty("api.base.url", "http://203.0.113.10:9020/");

    /**
     * Ends with '?' so query parameters can be appended directly.
     */
    public static final String LIVE_LIST_URL = "http://v.6.cn/coop/mobile/coop_getLiveList.php?";
    
    // 加密key
    public static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";

    // 新首页
    public static final String NEW_HOME_URL = API_BASE_URL + "newhome";

    public static final String TYPELIST_URL = API_BASE_URL + "typelist";

    public static final String DETAIL_URL = API_BASE_URL + "detail";

    public static final String VLIST_URL = API_BASE_URL + "vlist";

    public static final String SEARCH_URL = API_BASE_URL + "search";

    /**
     * HTTP status code for success.
     */
    public static final int RESPONSE_OK = 200;

    public static final String UPDATE_URL = API_BASE_URL + "update";

    // 意见反馈 - 根据Uid获取对象意见反馈列表
    public static final String FEEDBACK_LIST_URL = API_BASE_URL + "feedback/flist";
    // 意见反馈 - 对象意见反馈，添加
    public static final String FEEDBACK_ADD_URL = API_BASE_URL + "feedback/add";

    // 添加错误日志
    public static final String API_LOG_ADD_ERROR = API_BASE_URL + "log/addError";
    // 根据视频 ID获取搜索资源
    public static final String API_DETAIL_SOURCES = API_BASE_URL + "detail/getsources";
    // 根据下载破解信息获取具体破解信息明细列表
    public static final String API_DETAIL_SOURCE_LIST = API_BASE_URL + "detail/getsourcelist?";

    /**
     * Both parse URLs end with url=, so the address to parse is appended as that query value.
     * The system properties vpsky.parse.url and vpsky.m3u8.parse.url replace them.
     */
    public static final String VPSKY_PARSE_URL = System.getProperty("vpsky.parse.url", "http://vpsky.flvcd.com/yotian.php?url=");

    public static final String VPSKY_M3U8_PARSE_URL = System.getProperty("vpsky.m3u8.parse.url", "http://vpsky.flvcd.com/yotian_m3u8.php?url=");

    // 一级分类页 获取Tab菜单分类
    public static final String API_TYPELIST_TABS = API_BASE_URL + "typelist/getTabList";

    // 二级分类页 获取Tab菜单详情视频列表
    public static final String API_VLIST_TAB_VIDEOS = API_BASE_URL + "vlist/getTabVideoList";

    // 视频播放接口
    public static final String API_DETAIL_VIDEO_PLAY = API_BASE_URL + "detail/getvideoplay";

    // 更换视频源情况下的 视频更新到播放数据库
    public static final String API_DETAIL_UPDATE_VIDEO_PLAY = API_BASE_URL + "detail/updatevideoplay";

    // 视频播放接口
    public static final String API_VIDEO_PLAY = API_BASE_URL + "getvideoplay";

    // 获取今日最新、最热下载
    public static final String API_BEST_AND_TOP = API_BASE_URL + "bestAndTop";

    // 获取收藏ID
    public static final String API_FAVORITE_VIDS = API_BASE_URL + "getFavoriteVIDS";

    // 创建客户端
    public static final String API_CREATE_CLIENT = API_BASE_URL + "createClient";

    // 删除收藏
    public static final String API_DEL_FAVORITE = API_BASE_URL + "delFavoriteByVIDs";

    // 添加收藏
    public static final String API_ADD_FAVORITE = API_BASE_URL + "addFavorite";

    // 搜索提示
    public static final String API_SEARCH_TIP = API_BASE_URL + "searchTip?key=";

    // 获取分页加密字符串
    public static final String API_DYNAMIC_KEY = API_BASE_URL + "dynamicKey";
}
