/*
 * Reads and writes the app's private preferences file named qjtv, choosing the typed getter or
 * setter from the runtime type of the default or value.
 */
package com.velvalin.qjtv.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaydenxiao.common.baseapp.BaseApplication;

/**
 * SharedPreferences 存取：按默认值的类型（String、boolean、int）读取
 */
public class Preference {
    private static final String NAME = "qjtv";

    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T def) {
        SharedPreferences sp = prefs();
        Object value;
        if (def instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            value = sp.getInt(key, (Integer) def);
        } else {
            // Every other type is read as a String; a null default returns null when the key is
            // absent.
            value = sp.getString(key, (String) def);
        }
        return (T) value;
    }

    public static boolean getBoolean(String key, boolean def) {
        return get(key, def);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Other types are stored as their String.valueOf text, and a null value is passed to
            // putString as null, which the editor treats as removing the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
