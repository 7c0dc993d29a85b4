/*
 * Robolectric test against a shared stub server: an event sent after init must arrive with the app
 * key, channel, id, label and params, and an event whose send fails must not be stored, then must
 * arrive after the next init.
 */
package com.miteto.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RRMJAgentTest {
    private static JsonArray reports(StubServer server) throws Exception {
        // Fetches every report the stub server has stored so far, as one JSON array.
        try (InputStream in = new URL(server.baseUrl() + ReportSender.REPORT_PATH).openStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), "UTF-8")).getAsJsonArray();
        }
    }

    private static JsonArray awaitReports(StubServer server, int count) throws Exception {
        JsonArray stored = reports(server);
        // Polls up to 40 times at 250 ms, about 10 s; if the count is never reached, it returns
        // the last, shorter array, and the caller's indexing fails.
        for (int i = 0; i < 40 && stored.size() < count; i++) {
            Thread.sleep(250);
            stored = reports(server);
        }
        return stored;
    }

    @Test
    public void eventReachesServerAndFailedOneIsResentOnInit() throws Exception {
        StubServer server = StubServer.shared();
        Context ctx = RuntimeEnvironment.getApplication();
        // The server is shared, so counts and indexes are taken relative to the reports it already
        // holds.
        int before = reports(server).size();
        Bootstrap.initWithKeyAndChannel(ctx, "key-1", "qq");
        RRMJAgent.onEvent(ctx, "EVENT_ID_PARSE", "EVENT_LABLE_FOR_VIDEO", Collections.singletonMap("url", "http://v.example/1"));

        // Index before is the first report added by this test.
        JsonObject report = awaitReports(server, before + 1).get(before).getAsJsonObject();
        assertEquals("key-1", report.get("appId").getAsString());
        assertEquals("qq", report.get("channel").getAsString());
        assertEquals("EVENT_ID_PARSE", report.get("id").getAsString());
        assertEquals("EVENT_LABLE_FOR_VIDEO", report.get("label").getAsString());
        assertEquals("http://v.example/1", report.getAsJsonObject("params").get("url").getAsString());

        // 服务器连不上时报告留着，下次 init 补发
        String host = System.getProperty(StubServer.HOST_PROPERTY);
        // Points the stub host at a port that cannot be reached, so this event's send fails.
        System.setProperty(StubServer.HOST_PROPERTY, "http://127.0.0.1:1/");
        try {
            RRMJAgent.onEvent(ctx, "EVENT_OFFLINE", "", null);
            // The one-second wait gives the failed send time to finish before the count is
            // checked.
            Thread.sleep(1000);
        } finally {
            // Restoring in finally keeps later requests, including the resend, going to the
            // working server.
            System.setProperty(StubServer.HOST_PROPERTY, host);
        }
        // The count has not changed, so the failed report was not stored by the server.
        assertEquals(before + 1, reports(server).size());
        Bootstrap.initWithKey(ctx, "key-1");
        // The report right after the first event must be the one that failed, sent again by the
        // second init.
        assertEquals("EVENT_OFFLINE", awaitReports(server, before + 2).get(before + 1).getAsJsonObject().get("id").getAsString());
    }
}
