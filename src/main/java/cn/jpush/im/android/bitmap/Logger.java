/*
 * Writes a debug-level message to the Android log under the given tag.
 */
package cn.jpush.im.android.bitmap;

import android.util.Log;

final class Logger {
    static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
