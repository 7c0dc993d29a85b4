/*
 * Abstract base for statistics events, gathering the fields every report carries. The constructor
 * snapshots them: timestamp, sequence, app key, channel and version, with reported-info overrides,
 * plus network info and an event index. It also keeps the static localMid, which all events share,
 * loaded. fillCommonFields writes these shared JSON keys and then hands the same object to the
 * subclass's fillEventJson; toJsonString wraps that into a string.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.mid.core.common.util.StringUtils2;
import com.tencent.wxop.stat.StatConfig;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.StatManager;
import com.tencent.wxop.stat.common.NetworkInfo2;
import com.tencent.wxop.stat.common.StatJsonUtil;
import com.tencent.wxop.stat.common.StatUtils;

import org.json.JSONObject;

public abstract class BaseEvent {
    /**
     * Static, so one cached value is shared by every event and refreshed in the constructor only
     * when it fails StringUtils2.isMidValid.
     */
    protected static String localMid = null;
    protected String appKey = null;
    protected String appVersion = null;
    protected Context context;
    protected String customUserId = null;
    protected int index;
    protected String installChannel = null;
    protected boolean important = false;
    protected NetworkInfo2 networkInfo = null;
    private StatSpecifyReportedInfo reportedInfo = null;
    protected int sequence;
    protected long timestamp;

    public abstract boolean fillEventJson(JSONObject json);

    public abstract EventType getEventType();

    /**
     * getEventType is called here before the subclass constructor body runs, so an override must
     * not depend on the subclass's own fields.
     */
    BaseEvent(Context context, int sequence, StatSpecifyReportedInfo statSpecifyReportedInfo) {
        this.context = context;
        // Whole seconds: 12345 ms becomes 12.
        this.timestamp = System.currentTimeMillis() / 1000;
        this.sequence = sequence;
        this.installChannel = StatConfig.getInstallChannel(context);
        this.appVersion = StatUtils.getAppVersion(context);
        this.appKey = StatConfig.getAppKey(context);
        // Each override applies only when its value is non-empty, so an empty app key keeps the
        // one from StatConfig; important is copied as is.
        if (statSpecifyReportedInfo != null) {
            this.reportedInfo = statSpecifyReportedInfo;
            if (StatUtils.isNotEmpty(statSpecifyReportedInfo.getAppKey())) {
                this.appKey = statSpecifyReportedInfo.getAppKey();
            }
            if (StatUtils.isNotEmpty(statSpecifyReportedInfo.getInstallChannel())) {
                this.installChannel = statSpecifyReportedInfo.getInstallChannel();
            }
            if (StatUtils.isNotEmpty(statSpecifyReportedInfo.getVersion())) {
                this.appVersion = statSpecifyReportedInfo.getVersion();
            }
            this.important = statSpecifyReportedInfo.isImportant();
        }
        this.customUserId = StatConfig.getCustomUserId(context);
        this.networkInfo = StatManager.getInstance(context).getNetworkInfo(context);
        // NETWORK_DETECTOR events do not use StatUtils.getEventIndex; their index is the negated
        // type value.
        if (getEventType() != EventType.NETWORK_DETECTOR) {
            this.index = StatUtils.getEventIndex(context).intValue();
        } else {
            this.index = -EventType.NETWORK_DETECTOR.getValue();
        }
        // Reload the cached mid when it is not valid; fall back to "0" if none is stored
        if (!StringUtils2.isMidValid(localMid)) {
            localMid = StatConfig.getLocalMidOnly(context);
            // When nothing usable is stored, "0" is cached, so every event still sends a mid key.
            if (!StatUtils.isNotEmpty(localMid)) {
                localMid = "0";
            }
        }
    }

    /**
     * Returns the subclass's fillEventJson result, or false if any step throws; json may then be
     * left partly filled.
     */
    public boolean fillCommonFields(JSONObject json) {
        try {
            StatJsonUtil.putString(json, "ky", this.appKey);
            json.put("et", getEventType().getValue());
            if (this.networkInfo != null) {
                json.put("ui", this.networkInfo.getUserId());
                StatJsonUtil.putString(json, "mc", this.networkInfo.getMacAddress());
                int userType = this.networkInfo.getUserType();
                json.put("ut", userType);
                // "ia" is added only when the user type is 0 and the install flag is 1.
                if (userType == 0 && StatUtils.getInstallFlag(this.context) == 1) {
                    json.put("ia", 1);
                }
            }
            StatJsonUtil.putString(json, "cui", this.customUserId);
            // SESSION_ENV events leave out "av" and "ch".
            if (getEventType() != EventType.SESSION_ENV) {
                StatJsonUtil.putString(json, "av", this.appVersion);
                StatJsonUtil.putString(json, "ch", this.installChannel);
            }
            if (this.important) {
                json.put("impt", 1);
            }
            StatJsonUtil.putString(json, "mid", localMid);
            json.put("idx", this.index);
            json.put("si", this.sequence);
            json.put("ts", this.timestamp);
            json.put("dts", StatUtils.getTimeDiff(this.context, false));
            // The subclass adds its own keys to the same object, after the common ones.
            return fillEventJson(json);
        } catch (Throwable th) {
            return false;
        }
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public StatSpecifyReportedInfo getReportedInfo() {
        return this.reportedInfo;
    }

    public Context getContext() {
        return this.context;
    }

    public boolean isImportant() {
        return this.important;
    }

    /**
     * The boolean from fillCommonFields is ignored, so a failed fill still yields whatever keys
     * were written. "" comes back only if building or converting the JSON throws.
     */
    public String toJsonString() {
        try {
            JSONObject json = new JSONObject();
            fillCommonFields(json);
            return json.toString();
        } catch (Throwable th) {
            return "";
        }
    }
}
