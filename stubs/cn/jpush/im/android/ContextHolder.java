// Stand-in for the JMessage IM SDK (cn.jpush.im, not served on Maven Central): only the members this app calls.
package cn.jpush.im.android;

import android.content.Context;

public class ContextHolder {
    /** JMessageClient.init 时设置 */
    public static Context appContext;
}
