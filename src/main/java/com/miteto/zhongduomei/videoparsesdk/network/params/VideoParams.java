package com.miteto.zhongduomei.videoparsesdk.network.params;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *
 *      remark : 创建解析网络请求时的传入参数
 * </pre>
 */
public class VideoParams {

    private static final String TAG = "";

    /**
     * @param videoID 视频Id
     * @param quality 清晰度
     * @return 参数Map
     */
    public static Map<String, String> buildParams(final String videoID, final String quality) {
        new StringBuilder("getVideoParam  videoID = ").
                append(videoID).append("; quality = ").append(quality);

        Map<String, String> params = new HashMap<String, String>();

        params.put("url", videoID);
        params.put("quality", quality);

        return params;
    }

}
