// Stand-in for the JMessage IM SDK (cn.jpush.im, not served on Maven Central): only the members this app calls.
// The service runs in-process: users, the logged-in user and chat-room members live in memory. Each user
// the stand-in server is seeded with (stubs/stubserver/data.json) has an account under the IM password
// the app logs in with. A receiver belongs to the user logged in when it registered, as if each user had
// a phone of their own; a sent chat-room message reaches the receivers of the other logged-in users, not
// the sender's own. Callbacks run on the main thread.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import cn.jpush.im.android.ContextHolder;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    static final int ERR_USER_EXIST = 898001;
    static final int ERR_USER_NOT_EXIST = 801003;
    static final int ERR_WRONG_PASSWORD = 801004;
    static final int ERR_NOT_LOGIN = 871300;
    static final int ERR_NOT_IN_ROOM = 847002;

    private static final Map<String, String> passwords = new ConcurrentHashMap<>();
    private static final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    /** 接收者 -> 它注册时登录的用户 */
    private static final Map<Object, String> receivers = new ConcurrentHashMap<>();
    /** 登录后未退出的用户 */
    private static final Set<String> loggedIn = ConcurrentHashMap.newKeySet();
    /** 当前登录的用户名, 未登录为 null */
    static volatile String myName;

    /** App 登录 IM 所用的密码 (LoginActivity、MainActivity、RegisterActivity) */
    static final String APP_IM_PASSWORD = "123456";

    static {
        // 替身服务器的种子用户各有 IM 账号: 用户名是手机号, 昵称是其用户名; 不在项目根目录运行时没有
        try (Reader in = new InputStreamReader(new FileInputStream("stubs/stubserver/data.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                String phone = u.get("phone").getAsString();
                passwords.put(phone, APP_IM_PASSWORD);
                users.put(phone, new UserInfo(phone));
                users.get(phone).setNickname(u.get("username").getAsString());
            }
        } catch (IOException e) {
            System.err.println("IM stand-in: no seeded accounts (" + e + ")");
        }
    }

    public static void init(Context context) {
        ContextHolder.appContext = context.getApplicationContext();
    }

    /**
     * The msgRoaming flag is ignored here and nothing is synced; in the real SDK it turns on
     * roaming, so history from other devices is pulled down after login.
     */
    public static void init(Context context, boolean msgRoaming) {
        init(context);
    }

    public static void register(String userName, String password, BasicCallback callback) {
        if (passwords.putIfAbsent(userName, password) != null) {
            reply(callback, ERR_USER_EXIST, "user exist");
            return;
        }
        users.put(userName, new UserInfo(userName));
        reply(callback, 0, "Success");
    }

    public static void login(String userName, String password, BasicCallback callback) {
        String saved = passwords.get(userName);
        if (saved == null) {
            reply(callback, ERR_USER_NOT_EXIST, "user not exist");
        } else if (!saved.equals(password)) {
            reply(callback, ERR_WRONG_PASSWORD, "invalid password");
        } else {
            myName = userName;
            loggedIn.add(userName);
            reply(callback, 0, "Success");
        }
    }

    public static void logout() {
        String name = myName;
        if (name != null) loggedIn.remove(name);
        myName = null;
    }

    /** 当前用户资料的副本, 改动经 updateMyInfo 保存; 未登录返回 null */
    public static UserInfo getMyInfo() {
        String name = myName;
        if (name == null) return null;
        UserInfo copy = new UserInfo(name);
        copy.setNickname(users.get(name).getNickname());
        return copy;
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        String name = myName;
        if (name == null) {
            reply(callback, ERR_NOT_LOGIN, "user not login");
            return;
        }
        if (field == UserInfo.Field.nickname) users.get(name).setNickname(info.getNickname());
        reply(callback, 0, "Success");
    }

    /** 已进入的聊天室的会话, 否则 null */
    public static cn.jpush.im.android.api.model.Conversation getChatRoomConversation(long roomId) {
        return ChatRoomManager.isMember(roomId, myName) ? ChatRoomManager.conversation(roomId) : null;
    }

    /** 发到聊天室: 发送者须已登录并在该聊天室中; 成功后投递给其他已登录用户的接收者 */
    public static void sendMessage(Message message) {
        String name = myName;
        if (name == null) {
            message.onSendComplete(ERR_NOT_LOGIN, "user not login");
        } else if (!ChatRoomManager.isMember(message.getTargetInfo().getTargetId(), name)) {
            message.onSendComplete(ERR_NOT_IN_ROOM, "user not in chatroom");
        } else {
            message.onSendComplete(0, "Success");
            post(new ChatRoomMessageEvent(Collections.singletonList(message)), name);
        }
    }

    /** 接收者归注册时登录的用户; 无人登录时注册的收不到聊天室消息 */
    public static void registerEventReceiver(Object receiver) {
        String name = myName;
        if (name != null) receivers.put(receiver, name);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /** 按参数类型调用其他已登录用户的接收者的 onEvent(直接) 与 onEventMainThread(主线程) */
    static void post(final Object event, String sender) {
        for (Map.Entry<Object, String> entry : receivers.entrySet()) {
            final Object receiver = entry.getKey();
            String owner = entry.getValue();
            if (owner.equals(sender) || !loggedIn.contains(owner)) continue;
            for (final Method method : receiver.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (types.length != 1 || !types[0].isInstance(event)) continue;
                // onEvent is called here on the thread that called sendMessage, so the receiver's
                // handler runs inside the sender's call; in the real SDK, incoming events reach
                // onEvent on the SDK's own background thread.
                if (method.getName().equals("onEvent")) {
                    invoke(method, receiver, event);
                } else if (method.getName().equals("onEventMainThread")) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            invoke(method, receiver, event);
                        }
                    });
                }
            }
        }
    }

    private static void invoke(Method method, Object receiver, Object event) {
        try {
            method.invoke(receiver, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void reply(final BasicCallback callback, final int code, final String desc) {
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, desc);
            }
        });
    }
}
