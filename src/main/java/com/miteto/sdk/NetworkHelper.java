/*
 * Shared singleton that reads the active connection type and the mobile operator name through
 * system services.
 */
package com.miteto.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

final class NetworkHelper {
    private static final NetworkHelper INSTANCE = new NetworkHelper();

    static NetworkHelper getInstance() {
        return INSTANCE;
    }

    // ConnectivityManager 的网络类型，未联网为 -1
    int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting also yields -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm.getNetworkOperatorName();
        // Null, empty and whitespace-only operator names are all reported as "unknown".
        return StringUtils.isEmpty(name) ? "unknown" : name;
    }
}
