/*
 * Persists SDK state in SharedPreferences files through PrefsHelper, using AppConfig.mContext. The
 * file named by LONG_TIME_PREF holds the AES key, session key, init and start times, time gap,
 * profile flag and quitting flag. The file named by SHORT_TIME_PREF holds the activity start, last
 * activity and end time. Nearly every accessor checks the context first: getters then return a
 * fixed default and setters do nothing. Network type and carrier queries are forwarded to
 * NetworkHelper, and any failure becomes -1 or "unknown".
 */
package com.miteto.sdk;

import android.content.Context;

class PrefKeys {
    static final String ACT_START_KEY = "RRMJpref.actstart.key";
    static final String AES_KEY = "RRMJaes_key";
    static final String APP_QUITING_KEY = "RRMJisAppQuiting";
    /**
     * Used below as the name of a separate preferences file that holds the location_called flag,
     * not as a key inside the other files.
     */
    static final String CHANNEL_ID_KEY = "RRMJ_CHANNEL_ID";
    static final String END_KEY = "RRMJpref.end.key";
    static final String INIT_KEY = "RRMJpref.init.key";
    static final String IP_KEY = "RRMJpref.ip";
    static final String LAST_ACTIVITY_KEY = "RRMJpref.lastactivity.key";
    static final String LAST_SDK_CHECK_KEY = "RRMJpref.last.sdk.check";
    static final String LONG_TIME_PREF = "RRMJpref_longtime";
    static final String PROFILE_KEY = "RRMJpref.profile.key";
    static final String SESSION_KEY = "RRMJpref.session.key";
    static final String SHORT_TIME_PREF = "RRMJpref_shorttime";
    static final String START_KEY = "RRMJpref.start.key";
    static final String TIME_GAP_KEY = "RRMJtime_gap";

    PrefKeys() {
    }

    static String getAesKey() {
        if (AppConfig.mContext == null) {
            return null;
        }
        return PrefsHelper.get(AppConfig.mContext, LONG_TIME_PREF, AES_KEY, null);
    }

    static void setStartTime(long startTime) {
        if (AppConfig.mContext == null) {
            return;
        }
        PrefsHelper.put(AppConfig.mContext, LONG_TIME_PREF, START_KEY, startTime);
    }

    static void setAesKey(String aesKey) {
        if (AppConfig.mContext == null) {
            return;
        }
        PrefsHelper.put(AppConfig.mContext, LONG_TIME_PREF, AES_KEY, aesKey);
    }

    /**
     * Stored as a long, 1 for true and 0 for false, so readers must compare against those values
     * rather than read a boolean.
     */
    static void setProfileFlag(boolean profileFlag) {
        PrefsHelper.put(AppConfig.mContext, LONG_TIME_PREF, PROFILE_KEY, profileFlag ? 1L : 0L);
    }

    static String getSessionKey() {
        if (AppConfig.mContext == null) {
            return null;
        }
        return PrefsHelper.get(AppConfig.mContext, LONG_TIME_PREF, SESSION_KEY, null);
    }

    static void setInitTime(long initTime) {
        if (AppConfig.mContext == null) {
            return;
        }
        PrefsHelper.put(AppConfig.mContext, LONG_TIME_PREF, INIT_KEY, initTime);
    }

    static void setSessionKey(String sessionKey) {
        if (AppConfig.mContext == null) {
            return;
        }
        PrefsHelper.put(AppConfig.mContext, LONG_TIME_PREF, SESSION_KEY, sessionKey);
    }

    static void markLocationCalled() {
        if (AppConfig.mContext == null) {
            return;
        }
        // commit writes synchronously, so the flag is saved by the time this returns.
        AppConfig.mContext.getSharedPreferences(CHANNEL_ID_KEY, Context.MODE_PRIVATE).edit().putBoolean("location_called", true).commit();
    }

    static void setActivityStartTime(long actStartTime) {
        if (AppConfig.mContext == null) {
            return;
        }
        PrefsHelper.put(AppConfig.mContext, SHORT_TIME_PREF, ACT_START_KEY, actStartTime);
    }

    static void setLastActivity(String lastActivity) {
        if (AppConfig.mContext == null) {
            return;
        }
        PrefsHelper.put(AppConfig.mContext, SHORT_TIME_PREF, LAST_ACTIVITY_KEY, lastActivity);
    }

    static void setEndTime(long endTime) {
        if (AppConfig.mContext == null) {
            return;
        }
        PrefsHelper.put(AppConfig.mContext, SHORT_TIME_PREF, END_KEY, endTime);
    }

    /**
     * Quitting state is kept as a string; getAppQuiting returns "-1" both when it was never set
     * and when no context exists.
     */
    static void setAppQuiting(String isQuiting) {
        if (AppConfig.mContext == null) {
            return;
        }
        PrefsHelper.put(AppConfig.mContext, LONG_TIME_PREF, APP_QUITING_KEY, isQuiting);
    }

    static boolean isLocationCalled() {
        if (AppConfig.mContext == null) {
            return false;
        }
        return AppConfig.mContext.getSharedPreferences(CHANNEL_ID_KEY, Context.MODE_PRIVATE).getBoolean("location_called", false);
    }

    static String getLastActivity() {
        if (AppConfig.mContext == null) {
            return "";
        }
        // Returns an empty string rather than null when unset, so callers can compare the result
        // without a null check.
        return PrefsHelper.get(AppConfig.mContext, SHORT_TIME_PREF, LAST_ACTIVITY_KEY, "");
    }

    static void setTimeGap(long timeGap) {
        if (AppConfig.mContext == null) {
            return;
        }
        PrefsHelper.put(AppConfig.mContext, LONG_TIME_PREF, TIME_GAP_KEY, timeGap);
    }

    static long getStartTime() {
        if (AppConfig.mContext == null) {
            return 0L;
        }
        // 0 is both the no-context result and the unset value, so callers cannot tell the two
        // apart; the other long getters behave the same way.
        return PrefsHelper.get(AppConfig.mContext, LONG_TIME_PREF, START_KEY, 0L);
    }

    static long getInitTime() {
        if (AppConfig.mContext == null) {
            return 0L;
        }
        return PrefsHelper.get(AppConfig.mContext, LONG_TIME_PREF, INIT_KEY, 0L);
    }

    static long getEndTime() {
        if (AppConfig.mContext == null) {
            return 0L;
        }
        return PrefsHelper.get(AppConfig.mContext, SHORT_TIME_PREF, END_KEY, 0L);
    }

    static String getAppQuiting() {
        if (AppConfig.mContext == null) {
            return "-1";
        }
        return PrefsHelper.get(AppConfig.mContext, LONG_TIME_PREF, APP_QUITING_KEY, "-1");
    }

    static long getTimeGap() {
        if (AppConfig.mContext == null) {
            return 0L;
        }
        return PrefsHelper.get(AppConfig.mContext, LONG_TIME_PREF, TIME_GAP_KEY, 0L);
    }

    /**
     * -1 covers every failure to read the type, including exceptions thrown by NetworkHelper.
     */
    static int getNetworkType() {
        try {
            return NetworkHelper.getInstance().getNetworkType(AppConfig.mContext);
        } catch (Throwable th) {
            return -1;
        }
    }

    static String getCarrier() {
        try {
            return NetworkHelper.getInstance().getCarrier(AppConfig.mContext);
        } catch (Throwable th) {
            return "unknown";
        }
    }
}
