// Stand-in for the JMessage IM SDK (cn.jpush.im, not served on Maven Central): only the members this app calls.
package cn.jpush.im.android.api.model;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private final Conversation conversation;
    private final UserInfo fromUser;
    private final MessageContent content;
    private final long createTime = System.currentTimeMillis();
    private BasicCallback sendCompleteCallback;

    Message(Conversation conversation, UserInfo fromUser, MessageContent content) {
        this.conversation = conversation;
        this.fromUser = fromUser;
        this.content = content;
    }

    public Conversation getTargetInfo() {
        return conversation;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        sendCompleteCallback = callback;
    }

    /** JMessageClient.sendMessage 发送完成时调用: 在主线程回调发送结果 */
    public void onSendComplete(final int responseCode, final String responseMessage) {
        if (sendCompleteCallback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sendCompleteCallback.gotResult(responseCode, responseMessage);
            }
        });
    }
}
