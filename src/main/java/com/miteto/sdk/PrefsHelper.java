/*
 * Reads and writes single String or long values in a named private SharedPreferences file,
 * returning the given default when the key is absent.
 */
package com.miteto.sdk;

import android.content.Context;

final class PrefsHelper {
    static String get(Context context, String file, String key, String def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    static long get(Context context, String file, String key, long def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, def);
    }

    static void put(Context context, String file, String key, String value) {
        // commit writes synchronously, so the caller blocks until the value is on disk.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    static void put(Context context, String file, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }
}
