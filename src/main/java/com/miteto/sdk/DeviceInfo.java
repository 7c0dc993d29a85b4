/*
 * Returns the device's ANDROID_ID from the system secure settings, read through the context's
 * content resolver.
 */
package com.miteto.sdk;

import android.content.Context;
import android.provider.Settings;

final class DeviceInfo {
    static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
