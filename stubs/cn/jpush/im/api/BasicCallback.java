// Stand-in for the JMessage IM SDK (cn.jpush.im, not served on Maven Central): only the members this app calls.
package cn.jpush.im.api;

/** 结果回调: responseCode 为 0 表示成功 */
public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
