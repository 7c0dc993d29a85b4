// Stand-in for the JMessage IM SDK (cn.jpush.im, not served on Maven Central): only the members this app calls.
package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

/** 自定义消息: 字符串键值 */
public class CustomContent extends MessageContent {
    private final Map<String, String> values = new HashMap<>();

    public void setStringValue(String key, String value) {
        values.put(key, value);
    }

    public String getStringValue(String key) {
        return values.get(key);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.custom;
    }
}
