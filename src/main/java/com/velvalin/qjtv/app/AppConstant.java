/*
 * Holds string constants only; the class has no state or methods.
 */
package com.velvalin.qjtv.app;

/**
 * 常量：SharedPreferences 的键、RxBus 事件名、请求头 appid、解析模块参数
 */
public class AppConstant {

    /* SharedPreferences 键 */
    public static final String UID = "uid";//用户ID（String，未登录为 "0"）
    /**
     * Saved values are found by these exact strings, so renaming a value makes data stored under
     * the old key unreadable.
     */
    public static final String IS_LOGIN = "is_login";
    public static final String IS_REGISTER = "is_register";
    public static final String IS_GUESS = "is_guess";//0 关闭竞猜 1 打开竞猜
    public static final String IS_FIRST = "is_first";
    public static final String IS_JPUSH_LOGIN = "is_jpush_login";//极光IM是否已登录
    public static final String IS_JPUSH_ROOM_ENTER = "is_jpush_room_enter";
    public static final String COIN = "coin";
    public static final String SEX = "sex";

    /* 请求头 appid */
    public static final String APPID = "qjtv";

    /* 解析模块参数，调用处再拼接 "&url=" + 编码后的页面地址：点播返回 VideoParseBean，直播返回 LiveParserBean */
    public static final String BASE_PARSE_PARAMS = "type=1";
    public static final String LIVE_PARSE_PARAMS = "type=2";

    /* RxBus 事件 */
    public static final String VIDEO_LIST_TO_FLUSH = "VIDEO_LIST_TO_FLUSH";
    /**
     * Each event value equals its constant's name, so values stay distinct as long as names do.
     */
    public static final String VIDEOS_LIST_TO_TOP = "VIDEOS_LIST_TO_TOP";
    public static final String COMMUNITY_LIST_TO_FLUSH = "COMMUNITY_LIST_TO_FLUSH";
    public static final String COMMUNITY_LIST_TO_TOP = "COMMUNITY_LIST_TO_TOP";
    public static final String TIEZI_LIST_TO_FLUSH = "TIEZI_LIST_TO_FLUSH";
    public static final String NEWS_LIST_TO_TOP = "NEWS_LIST_TO_TOP";
}
