/*
 * Holds a stream-parse reply: a code plus a DataBean whose streams list gives one URL per
 * StreamsBean, so reading a URL needs data, streams and the element all non-null.
 */
package com.velvalin.qjtv.bean;

import java.util.List;

/**
 * 直播解析结果：code == 0 为成功
 */
public class LiveParserBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<StreamsBean> streams;

        public List<StreamsBean> getStreams() {
            return streams;
        }

        public static class StreamsBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
