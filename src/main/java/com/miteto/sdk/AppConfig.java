package com.miteto.sdk;

import android.content.Context;

/**
 * 统计 SDK 的配置：init 时的 Context，以及 Bootstrap.initWithKey / initWithKeyAndChannel
 * 或 RRMJAgent.init 存下的 app id 和渠道（都存在 Bootstrap.appKey / channelId 里）。
 */
final class AppConfig {
    static Context mContext;

    static String getAppAnalyticsAppId() {
        return Bootstrap.appKey;
    }

    static String getChannelId() {
        return Bootstrap.channelId;
    }

    // AES 密钥的种子，也是上报给服务器的 app id
    static String getAppId(Context context) {
        return Bootstrap.appKey == null ? "" : Bootstrap.appKey;
    }

    // 合作方 id 即渠道
    static String getPartnerId(Context context) {
        return Bootstrap.channelId == null ? "" : Bootstrap.channelId;
    }
}
