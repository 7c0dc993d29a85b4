// Stand-in for the Tencent MTA stats library (not served on Maven Central): only the members BaseEvent calls.
package com.tencent.wxop.stat;

import android.content.Context;

import com.tencent.wxop.stat.common.NetworkInfo2;

public class StatManager {
    private static StatManager instance;
    private NetworkInfo2 networkInfo;

    public static synchronized StatManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatManager();
        }
        return instance;
    }

    public synchronized NetworkInfo2 getNetworkInfo(Context context) {
        if (networkInfo == null) {
            networkInfo = new NetworkInfo2(context.getApplicationContext());
        }
        return networkInfo;
    }
}
