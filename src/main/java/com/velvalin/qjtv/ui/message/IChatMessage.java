/*
 * Minimal chat message contract: an int type code and text content.
 */
package com.velvalin.qjtv.ui.message;

public interface IChatMessage {
    /**
     * 消息类型
     */
    public int getType();

    /**
     * 消息内容，一般为文本
     */
    public String getContent();
}
