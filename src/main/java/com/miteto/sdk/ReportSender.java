/*
 * Builds each report as JSON with channel, device and network fields, encrypts it with AesCipher,
 * and POSTs it form-encoded together with the app id. A failed send is kept: its count goes up and
 * it waits in a priority queue for flushPending. report and flushPending are synchronized on the
 * singleton, so only one thread touches the queue at a time.
 */
package com.miteto.sdk;

import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** 把事件做成 JSON，用 AesCipher 加密后 POST 到统计服务器；发不出去的留到 flushPending 补发。 */
final class ReportSender {
    static final String REPORT_PATH = "rrmj/report";
    // 正在处理的事件
    static TaskEvent pending;
    private static final ReportSender INSTANCE = new ReportSender();
    private final TaskQueue unsent = new TaskQueue();

    static ReportSender getInstance() {
        return INSTANCE;
    }

    synchronized void report(String type, String name, String value, String extra, Object payload, long timestamp, int sequence, int flags) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("id", name);
            json.put("label", value);
            json.put("extra", extra);
            // payload must be a Map; any other type throws ClassCastException, which the catch
            // below logs, and the report is dropped.
            json.put("params", new JSONObject((Map<?, ?>) payload));
            json.put("ts", timestamp);
            json.put("seq", sequence);
            json.put("flags", flags);
            json.put("channel", AppConfig.getChannelId());
            json.put("device", DeviceInfo.getDeviceId(AppConfig.mContext));
            json.put("net", PrefKeys.getNetworkType());
            json.put("carrier", PrefKeys.getCarrier());
            String data = AesCipher.encrypt(json.toString());
            // A null cipher result drops the report without queueing it for retry.
            if (data == null) {
                log("encrypt failed: " + name);
                return;
            }
            TaskQueue.QueueItem item = new TaskQueue.QueueItem(AppConfig.getAppId(AppConfig.mContext), data);
            if (!send(item)) {
                item.count++;
                unsent.add(item);
            }
        } catch (Exception e) {
            log("report failed: " + e);
        }
    }

    synchronized void flushPending() {
        // The size is read once, so items re-added after a failure are not retried again in the
        // same pass. For example, 3 queued items give exactly 3 attempts.
        for (int n = unsent.size(); n > 0; n--) {
            TaskQueue.QueueItem item = unsent.poll();
            if (!send(item)) {
                item.count++;
                unsent.add(item);
            }
        }
    }

    private boolean send(TaskQueue.QueueItem item) {
        HttpURLConnection conn = null;
        try {
            // The qjtv.api.host system property can override the host; REPORT_PATH is appended
            // directly, so the host needs a trailing slash.
            String host = System.getProperty("qjtv.api.host", "http://analytics.example/");
            conn = (HttpURLConnection) new URL(host + REPORT_PATH).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            String body = "appId=" + URLEncoder.encode(item.appId, "UTF-8") + "&data=" + URLEncoder.encode(item.data, "UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            log("report " + code);
            // Only HTTP 200 counts as delivered; any other code or any exception returns false,
            // and the caller decides whether to queue.
            return code == 200;
        } catch (Exception e) {
            log("send failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void log(String msg) {
        if (RRMJAgent.LOG_ON) {
            Log.d(RRMJAgent.TAG, msg);
        }
    }
}
