// Stand-in for the KJChat library (not served on Maven Central): only the members this app calls.
package org.kymjs.chat.bean;

/** 一个图片表情：path 是图片文件的路径。 */
public class Faceicon {
    public final String path;

    public Faceicon(String path) {
        this.path = path;
    }
}
