/*
 * Static entry point that records the app key and channel, then starts the analytics agent. A
 * HandlerThread is started when the class loads, before any init call. initWithKeyAndChannel sets
 * the channel, initWithKey sets the key, and both end in init. init asks AppConfig for an
 * analytics app id, calls RRMJAgent.init only when that id is non-empty, and swallows any failure.
 */
package com.miteto.sdk;

import android.content.Context;
import android.os.HandlerThread;

public class Bootstrap {
    public static final String TYPE_APP = "app";
    public static String appKey;
    public static String channelId;
    public static Context appContext;

    /**
     * Started in the static initializer, so it runs from class load onward even if init is never
     * called.
     */
    static HandlerThread workerThread = new HandlerThread("TalkingDataMain");

    static {
        workerThread.start();
    }

    public static String getDeviceId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }

    public static void initWithKey(Context context, String appKey) {
        Bootstrap.appKey = appKey;
        Bootstrap.init(context);
    }

    public static void initWithKeyAndChannel(Context context, String appKey, String channelId) {
        // The channel is set before delegating so it is already in place when init runs.
        Bootstrap.channelId = channelId;
        initWithKey(context, appKey);
    }

    public static String getPartnerId(Context context) {
        return AppConfig.getPartnerId(context);
    }

    public static void init(Context ctx) {
        try{
            // A missing or empty id turns init into a no-op.
            String appId = AppConfig.getAppAnalyticsAppId();
            if (!StringUtils.isEmpty(appId)) {
                RRMJAgent.init(ctx,appId,AppConfig.getChannelId());
            }
        }catch(Throwable t){

        }

    }
}
