// Stand-in for the JMessage IM SDK (cn.jpush.im, not served on Maven Central): only the members this app calls.
// The service runs in-process: users, the logged-in user and chat-room members live in memory; a sent
// chat-room message reaches every registered receiver. Callbacks run on the main thread.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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
    private static final List<Object> receivers = new CopyOnWriteArrayList<>();
    /** 当前登录的用户名, 未登录为 null */
    static volatile String myName;

    public static void init(Context context) {
        ContextHolder.appContext = context.getApplicationContext();
    }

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
            reply(callback, 0, "Success");
        }
    }

    public static void logout() {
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

    /** 发到聊天室: 发送者须已登录并在该聊天室中; 成功后投递给所有接收者 */
    public static void sendMessage(Message message) {
        String name = myName;
        if (name == null) {
            message.onSendComplete(ERR_NOT_LOGIN, "user not login");
        } else if (!ChatRoomManager.isMember(message.getTargetInfo().getTargetId(), name)) {
            message.onSendComplete(ERR_NOT_IN_ROOM, "user not in chatroom");
        } else {
            message.onSendComplete(0, "Success");
            post(new ChatRoomMessageEvent(Collections.singletonList(message)));
        }
    }

    public static void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) receivers.add(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /** 按参数类型调用接收者的 onEvent(直接) 与 onEventMainThread(主线程) */
    static void post(final Object event) {
        for (final Object receiver : receivers) {
            for (final Method method : receiver.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (types.length != 1 || !types[0].isInstance(event)) continue;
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
