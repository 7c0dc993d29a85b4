/*
 * Static configuration and singleton entry point for parsing video page urls. init stores the
 * context, client fields and base url in public static fields and starts the agent with an app id
 * and channel derived from clientType; the network classes read those fields back through the
 * static getters. parseUrl records the caller's listener, builds url and quality params, logs an
 * event, and asks the dispatcher to post them to baseUrl plus a path chosen by clientType.
 * Dispatcher callbacks are forwarded to the listener while one is set, and cancelParse clears the
 * listener and cancels the dispatcher.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl;

import android.content.Context;

import com.miteto.sdk.RRMJAgent;
import com.miteto.zhongduomei.videoparsesdk.mvp.parse.ParseCallback;
import com.miteto.zhongduomei.videoparsesdk.mvp.parse.ParseDispatcher;
import com.miteto.zhongduomei.videoparsesdk.mvp.parse.ParseDispatcherImpl;
import com.miteto.zhongduomei.videoparsesdk.network.params.VideoParams;
import com.miteto.zhongduomei.videoparsesdk.parseurl.bean.ParseEntityModle;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 *
 *      remark :  解析网络请求代理类
 *
 * </pre>
 */
public class ParseUrl implements ParseCallback, ParseUrlView {


    public static Context context;
    public static String clientType;
    public static String clientVersion;
    public static String clientSecret;
    public static String baseUrl;

    private static final String TAG = "";

    /**
     * Static and shared by all calls. It is created in the constructor and created again in
     * parseUrl if it is null.
     */
    private static ParseDispatcher dispatcher;

    /**
     * Only one listener is held, so a new parseUrl call replaces it and the earlier caller stops
     * getting callbacks.
     */
    private IOnParseUrlListener listener;

    private ParseUrl() {

        // Runs once, through the holder, and passes this instance as the dispatcher's callback
        // target.
        dispatcher = new ParseDispatcherImpl(this, new ParseCoordinator());

    }

    /**
     * 若在使用解析过程中 用到了网络请求, 请确保初始化参数的正确性
     *
     * @param appContext   Context
     * @param clientType   不能为空, 如:sdk_android_baidu, 请查看接口文档
     * @param clientVersion 不能为空, 备注版本
     * @param clientSecret 不能为空, 用于签名, 请查看接口文档
     */
    public static void init(Context appContext, String clientType, String clientVersion,
                            String clientSecret, String baseUrl) {
        // Must run before the first request, because RequestManager builds its queue from this
        // context and ParseRequest reads the client fields from these statics.
        ParseUrl.context = appContext;
        ParseUrl.clientType = clientType;
        ParseUrl.clientVersion = clientVersion;
        ParseUrl.clientSecret = clientSecret;
        ParseUrl.baseUrl = baseUrl;
        RRMJAgent.LOG_ON = true;
        // getAppId and getChannelName throw IllegalArgumentException for an unknown clientType,
        // and at that point the fields above are already stored.
        RRMJAgent.init(ParseUrl.context, getAppId(ParseUrl.clientType), getChannelName(ParseUrl.clientType));
        RRMJAgent.setReportUncaughtExceptions(true);
    }

    /**
     * 单例
     *
     * @return ParseUrl对象
     */
    public static ParseUrl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {

        private static final ParseUrl INSTANCE = new ParseUrl();

    }

    /**
     * @return Context
     */
    public static Context getContext() {

        return context;
    }

    /**
     * @return String
     * @description 获取clientType时
     */
    public static String getClientType() {

        // trim throws NullPointerException if init has not set the field. The same holds for the
        // two getters below.
        return clientType.trim();
    }

    /**
     * @return String
     * @description 获取ClientVersion时
     */
    public static String getClientVersion() {

        return clientVersion.trim();
    }

    /**
     * @return String
     * @description 获取ClientSecret时
     */
    public static String getClientSecret() {

        return clientSecret.trim();
    }

    /**
     * Only the six listed trimmed values are accepted; getChannelName and getUrl switch on the
     * same set, so a new client type must be added to all three.
     */
    private static String getAppId(String clientType) {
        switch (clientType.trim()) {
            case "sdk_android_baidu":
                return "";
            case "sdk_android_yidian":
                return "";
            case "sdk_android_dianzhi":
                return "";
            case "sdk_android_360":
                return "";
            case "sdk_android_miaopai":
                return "";
            case "sdk_android_tudou":
                return "";
            default:
                throw new IllegalArgumentException(" getAppId:  Mismatched parameters for clientType, maybe clientType is error! ");

        }
    }

    /**
     * Returns the trimmed clientType itself for each known value, so extra spaces never reach the
     * channel name.
     */
    private static String getChannelName(String clientType) {
        switch (clientType.trim()) {
            case "sdk_android_baidu":
                return "sdk_android_baidu";
            case "sdk_android_yidian":
                return "sdk_android_yidian";
            case "sdk_android_dianzhi":
                return "sdk_android_dianzhi";
            case "sdk_android_360":
                return "sdk_android_360";
            case "sdk_android_miaopai":
                return "sdk_android_miaopai";
            case "sdk_android_tudou":
                return "sdk_android_tudou";
            default:
                throw new IllegalArgumentException(" getChannelName:  Mismatched parameters for clientType, maybe clientType is error! ");

        }
    }

    @Override
    public final void onShowProgress() {
        if (listener != null) {
            listener.onShowProgress();
        }
    }

    @Override
    public final void parseUrl(Context context, String videoUrl, String quality,
                        IOnParseUrlListener listener) {
        new StringBuilder(" parseUrl url = ").append(videoUrl).append("; quality = ").append(quality);
        this.listener = listener;

        Map<String, String> params = VideoParams.buildParams(videoUrl, quality);
        // The event carries the same params map that is then sent to the dispatcher.
        RRMJAgent.onEvent(context, "EVENT_ID_PARSE", "EVENT_LABLE_FOR_VIDEO", params);
        if (dispatcher == null) {
            dispatcher = new ParseDispatcherImpl(this, new ParseCoordinator());
        }
        // No separator is added, e.g. baseUrl H with a path of /360/parseVideo gives
        // H/360/parseVideo, so a trailing slash in baseUrl produces a double slash.
        dispatcher.parse(context, baseUrl + ParseUrl.getUrl(), params);

    }

    private static String getUrl() {
        switch (clientType.trim()) {
            case "sdk_android_baidu":
                return "/baidu/parseVideo";
            case "sdk_android_yidian":
                return "/yidian/parseVideo";
            case "sdk_android_dianzhi":
                return "/dianzhi/parseVideo";
            case "sdk_android_360":
                return "/360/parseVideo";
            case "sdk_android_miaopai":
                return "/miaopai/parseVideo";
            case "sdk_android_tudou":
                return "/tudou/parseVideo";
            default:
                throw new IllegalArgumentException(" getUrl:  Mismatched parameters for clientType, maybe clientType is error! ");

        }

    }

    @Override
    public final void onLoadFailure(String failureTip, int status, int from, Exception exception) {
        if (listener != null) {
            listener.onLoadFailure(failureTip, status, from, exception);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> void onLoadSuccess(List<T> originData, int from) {
        if (listener != null) {
            // Only the first element's type is checked before the unchecked cast, and an empty
            // list makes get(0) throw. When no listener is set, the data is dropped without any
            // check.
            if (originData == null || !(originData.get(0) instanceof ParseEntityModle)) {
                throw new ClassCastException();
            }

            listener.onLoadSuccess((List<ParseEntityModle>) originData, from);
        }

    }

    @Override
    public final void onHideProgress() {
        if (listener != null) {
            listener.onHideProgress();
        }
    }

    @Override
    public final void cancelParse() {
        // The listener is cleared before cancelling, so callbacks that arrive during or after
        // cancellation are ignored.
        this.listener = null;
        if (dispatcher != null) {
            dispatcher.cancel();
        }
    }

}
