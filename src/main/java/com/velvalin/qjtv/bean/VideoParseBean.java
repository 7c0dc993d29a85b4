/*
 * Holds a video parse reply: a code and a DataBean with a list of streams. Each stream is split
 * into segments, each with a URL and a duration, and carries a list of header strings for those
 * segment requests.
 */
package com.velvalin.qjtv.bean;

import java.util.List;

/**
 * 点播解析结果：code == 0 为成功；每个 stream 有若干分段和请求头（"Referer: ..."）
 */
public class VideoParseBean {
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
            private List<SegsBean> segs;
            /**
             * Each header is one whole string, so callers must split the name from the value
             * themselves.
             */
            private List<String> headers;

            public List<SegsBean> getSegs() {
                return segs;
            }

            public List<String> getHeaders() {
                return headers;
            }

            public static class SegsBean {
                private String url;
                /**
                 * duration is an int whose unit is not stated here; summing a stream's segments
                 * gives a total in that same unit.
                 */
                private int duration;

                public String getUrl() {
                    return url;
                }

                public int getDuration() {
                    return duration;
                }
            }
        }
    }
}
