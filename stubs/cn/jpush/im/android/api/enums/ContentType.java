// Stand-in for the JMessage IM SDK (cn.jpush.im, not served on Maven Central): only the members this app calls.
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, custom
}
