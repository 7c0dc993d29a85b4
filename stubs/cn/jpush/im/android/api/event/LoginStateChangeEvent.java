// Stand-in for the JMessage IM SDK (cn.jpush.im, not served on Maven Central): only the members this app calls.
// The service posts it when it ends the user's login from elsewhere; this in-process service has a
// single device, so nothing posts it here.
package cn.jpush.im.android.api.event;

public class LoginStateChangeEvent {
}
