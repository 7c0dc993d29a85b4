// Stand-in for the KJChat library's emoji keyboard callbacks (not served on Maven Central): only the members this app calls.
package org.kymjs.chat;

import org.kymjs.chat.bean.Emojicon;
import org.kymjs.chat.bean.Faceicon;

/** 表情键盘的回调：发送、功能键、选中图片表情、选中 emoji、退格。 */
public interface OnOperationListener {
    void send(String content);

    void selectedFunction(int index);

    void selectedFace(Faceicon content);

    void selectedEmoji(Emojicon content);

    void selectedBackSpace(Emojicon back);
}
