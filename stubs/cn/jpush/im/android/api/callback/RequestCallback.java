// Stand-in for the JMessage IM SDK (cn.jpush.im, not served on Maven Central): only the members this app calls.
package cn.jpush.im.android.api.callback;

/** 带结果的回调: responseCode 为 0 表示成功 */
public abstract class RequestCallback<T> {
    public abstract void gotResult(int responseCode, String responseMessage, T result);
}
