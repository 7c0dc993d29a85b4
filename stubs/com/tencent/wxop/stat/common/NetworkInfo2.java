// Stand-in for the Tencent MTA stats library (not served on Maven Central): only the members BaseEvent calls.
package com.tencent.wxop.stat.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.tencent.wxop.stat.StatConfig;

/** 设备的用户信息：用户 id（ANDROID_ID）、MAC 地址、用户类型（0 新用户，1 老用户）。 */
public class NetworkInfo2 {
    private final String userId;
    private final String macAddress;
    private final int userType;

    public NetworkInfo2(Context context) {
        userId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        macAddress = wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
        SharedPreferences prefs = StatConfig.prefs(context);
        userType = prefs.getBoolean("user_seen", false) ? 1 : 0;
        prefs.edit().putBoolean("user_seen", true).commit();
    }

    public String getUserId() {
        return userId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getUserType() {
        return userType;
    }
}
