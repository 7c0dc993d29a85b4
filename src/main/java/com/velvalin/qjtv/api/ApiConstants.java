/*
 * Holds the server base address and a set of absolute page URLs, and maps a host type to its base
 * URL for Api. Only NET_FOOTBALL_HOST can be overridden, through a system property; the other URLs
 * are fixed strings.
 */
package com.velvalin.qjtv.api;

public class ApiConstants {

    /**
     * Reads the system property "qjtv.api.host" and otherwise uses the built-in default. Retrofit
     * resolves relative service paths against this value.
     */
    public static final String NET_FOOTBALL_HOST=System.getProperty("qjtv.api.host", "http://api.sports-host.example/");

    public static final String NEWS_SUMMARY_DETAIL="http://api.sports-host.example/api/index/information_details";//新闻详情
    public static final String HOME_GUESS_INDEX="http://api.sports-host.example/api/index/index_match";//竞猜列表


    public static final String GO_SHOPING_URL="http://api.sports-host.example/api/guess/go_shop";//去购物
    public static final String GAME_GUESS_DETAIL="http://api.sports-host.example/api/guess/guess_details";//赛事详情

    public static final String GAME_GUESSCENTER="http://api.sports-host.example/api/center/guess_center";//个人中心
    public static final String GAME_MYGUESS="http://api.sports-host.example/api/my_guess/guesslist";//我的竞猜

    public static final String COMMUNITY_POST_DETAIL="http://api.sports-host.example/api/community/card_details";//帖子详情





    /**
     * 根据类别获取服务器地址
     * @param hostType
     */
    public static String getHost(int hostType) {
        // Only FOOTBALL_TV maps to a host; any other value yields an empty string.
        String host;
        switch (hostType) {
            case HostType.FOOTBALL_TV:
                host = ApiConstants.NET_FOOTBALL_HOST;
                break;

            default:
                host = "";
                break;
        }
        return host;
    }
}
