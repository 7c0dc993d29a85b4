// Stand-in for the KJChat library (not served on Maven Central): only the members this app calls.
package org.kymjs.chat.bean;

/** 一个 emoji：value 是要插入输入框的文字。 */
public class Emojicon {
    private final String value;

    public Emojicon(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
