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
     * @param videoUrl 视频页面地址
     * @param quality 清晰度
     * @return 参数Map
     */
    public static Map<String, String> buildParams(final String videoUrl, final String quality) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("url", videoUrl);
        params.put("quality", quality);

        return params;
    }

}
