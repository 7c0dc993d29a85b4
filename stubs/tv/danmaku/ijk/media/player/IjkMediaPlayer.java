// Stand-in for ijkplayer's IjkMediaPlayer (not served on Maven Central; needs native decoders):
// only the members this app calls. It keeps the options it is given and decodes nothing.
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;

    /** 选项: "分类:名称" -> 值 */
    final Map<String, Object> mOptions = new HashMap<>();

    public void setOption(int category, String name, String value) {
        mOptions.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, value);
    }
}
