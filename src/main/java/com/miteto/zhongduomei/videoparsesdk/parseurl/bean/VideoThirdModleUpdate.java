/*
 * Getter-only model that ParseResponseListener fills with Gson from the decoded CUSTOM payload.
 * Field names such as C, HEADER and V must stay as they are, because Gson matches JSON keys to
 * field names by default.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.bean;

import java.util.HashMap;

/**
 * CUSTOM 结果中 Base64 编码的二次解析参数
 */
public class VideoThirdModleUpdate {
    private String source;
    private String url;
    private String C;
    private HashMap<String, String> HEADER;
    private String ts;
    private String te;
    private VideoThirdVModle[] V;

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public String getC() {
        return C;
    }

    public HashMap<String, String> getHEADER() {
        return HEADER;
    }

    public String getTs() {
        return ts;
    }

    public String getTe() {
        return te;
    }

    public VideoThirdVModle[] getV() {
        return V;
    }
}
