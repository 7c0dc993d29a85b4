/*
 * Abstract RelativeLayout base for message views: subclasses render the MessageContent passed to
 * setContent, and only a Context constructor exists.
 */
package com.velvalin.qjtv.ui.message;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.jpush.im.android.api.content.MessageContent;

public abstract class BaseMsgView extends RelativeLayout {

    public BaseMsgView(Context context) {
        super(context);
    }

    /**
     * 设置消息内容, 由子类实现
     */
    public abstract void setContent(MessageContent content);
}
