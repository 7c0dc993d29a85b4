// Stand-in for the Tencent MTA stats library (not served on Maven Central): only the members BaseEvent calls.
package com.tencent.wxop.stat;

/** 单个事件的上报信息，非空的值替换全局设置。 */
public class StatSpecifyReportedInfo {
    private final String appKey;
    private final String installChannel;
    private final String version;
    private final boolean important;

    public StatSpecifyReportedInfo(String appKey, String installChannel, String version, boolean important) {
        this.appKey = appKey;
        this.installChannel = installChannel;
        this.version = version;
        this.important = important;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getInstallChannel() {
        return installChannel;
    }

    public String getVersion() {
        return version;
    }

    public boolean isImportant() {
        return important;
    }
}
