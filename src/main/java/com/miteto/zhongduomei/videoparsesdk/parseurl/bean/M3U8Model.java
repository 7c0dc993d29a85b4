/*
 * Plain data holder for one parsed stream result: a playback url, the quality options with the
 * chosen one, the parser type and source, and extra request headers. Each field is read and
 * written only through its own getter and setter, with no checks and no links between fields.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.bean;

import com.miteto.zhongduomei.videoparsesdk.model.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class M3U8Model extends BaseModel {
    private String currentQuality;
    /**
     * Starts as an empty map so callers can add headers without a null check; setExtraHeader
     * replaces the instance outright, so it can become null.
     */
    private Map<String, String> extraHeader = new HashMap();
    private String header;
    private String needreferer;
    private String parserType;
    /**
     * Starts empty for the same reason as extraHeader; setQualityArr swaps in the caller's list,
     * which may be null.
     */
    private List<String> qualityArr = new ArrayList();
    private String source;
    private String url;
    private String[] urls;

    public String getCurrentQuality() {
        return this.currentQuality;
    }

    public Map<String, String> getExtraHeader() {
        return this.extraHeader;
    }

    /**
     * Only the getters of header, needreferer and urls are deprecated; their setters are not, so
     * these fields can still be filled.
     */
    @Deprecated
    public String getHeader() {
        return this.header;
    }

    @Deprecated
    public String getNeedreferer() {
        return this.needreferer;
    }

    public String getParserType() {
        return this.parserType;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this model.
     */
    public List<String> getQualityArr() {
        return this.qualityArr;
    }

    public String getSource() {
        return this.source;
    }

    public String getUrl() {
        return this.url;
    }

    @Deprecated
    public String[] getUrls() {
        return this.urls;
    }

    public void setCurrentQuality(String currentQuality) {
        this.currentQuality = currentQuality;
    }

    public void setExtraHeader(Map<String, String> extraHeader) {
        this.extraHeader = extraHeader;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setNeedreferer(String needreferer) {
        this.needreferer = needreferer;
    }

    public void setParserType(String parserType) {
        this.parserType = parserType;
    }

    public void setQualityArr(List<String> qualityArr) {
        this.qualityArr = qualityArr;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }
}
