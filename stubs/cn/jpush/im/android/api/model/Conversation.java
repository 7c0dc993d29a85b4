// Stand-in for the JMessage IM SDK (cn.jpush.im, not served on Maven Central): only the members this app calls.
package cn.jpush.im.android.api.model;

import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;

/** 聊天室会话 */
public class Conversation {
    private final long roomId;

    private Conversation(long roomId) {
        this.roomId = roomId;
    }

    public static Conversation createChatRoomConversation(long roomId) {
        return new Conversation(roomId);
    }

    public long getTargetId() {
        return roomId;
    }

    /** 以当前登录用户为发送者, 创建自定义消息 */
    public Message createSendCustomMessage(Map<String, String> values) {
        CustomContent content = new CustomContent();
        for (Map.Entry<String, String> e : values.entrySet()) content.setStringValue(e.getKey(), e.getValue());
        return new Message(this, JMessageClient.getMyInfo(), content);
    }
}
