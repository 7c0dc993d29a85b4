// Stand-in for the JMessage IM SDK (cn.jpush.im, not served on Maven Central): only the members this app calls.
package cn.jpush.im.android.api;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

/** 聊天室: 任何房间号都可进入, 记录各房间的成员 */
public class ChatRoomManager {
    private static final Map<Long, Set<String>> members = new ConcurrentHashMap<>();
    private static final Map<Long, Conversation> conversations = new ConcurrentHashMap<>();

    public static void enterChatRoom(long roomId, final RequestCallback<Conversation> callback) {
        String name = JMessageClient.myName;
        if (name != null) members.computeIfAbsent(roomId, k -> ConcurrentHashMap.newKeySet()).add(name);
        final Conversation conversation = name == null ? null : conversation(roomId);
        JMessageClient.onMain(new Runnable() {
            @Override
            public void run() {
                if (conversation == null) callback.gotResult(JMessageClient.ERR_NOT_LOGIN, "user not login", null);
                else callback.gotResult(0, "Success", conversation);
            }
        });
    }

    public static void leaveChatRoom(long roomId, BasicCallback callback) {
        String name = JMessageClient.myName;
        if (name == null) {
            JMessageClient.reply(callback, JMessageClient.ERR_NOT_LOGIN, "user not login");
        } else if (!isMember(roomId, name)) {
            JMessageClient.reply(callback, JMessageClient.ERR_NOT_IN_ROOM, "user not in chatroom");
        } else {
            members.get(roomId).remove(name);
            JMessageClient.reply(callback, 0, "Success");
        }
    }

    static boolean isMember(long roomId, String name) {
        Set<String> set = members.get(roomId);
        return name != null && set != null && set.contains(name);
    }

    static Conversation conversation(long roomId) {
        return conversations.computeIfAbsent(roomId, Conversation::createChatRoomConversation);
    }
}
