/*
 * Checks the common fields BaseEvent writes into an event's JSON, using an anonymous subclass
 * whose own fill step adds nothing. The app key and channel come from StatConfig preferences. A
 * StatSpecifyReportedInfo passed to one event overrides the key.
 */
package com.tencent.wxop.stat.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.tencent.wxop.stat.StatConfig;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseEventTest {
    private static JSONObject json(Context ctx, final EventType type, StatSpecifyReportedInfo info) throws Exception {
        // 7 is the session index, read back as si.
        BaseEvent event = new BaseEvent(ctx, 7, info) {
            @Override
            public boolean fillEventJson(JSONObject json) {
                // Returning true and adding nothing leaves only the common fields in the output.
                return true;
            }

            @Override
            public EventType getEventType() {
                return type;
            }
        };
        return new JSONObject(event.toJsonString());
    }

    @Test
    public void fillsCommonFields() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the events built next see both values.
        StatConfig.prefs(ctx).edit().putString("appkey", "K1").putString("channel", "qq").commit();
        // Event time is in seconds; ts may differ by up to 2 s to cover the time the calls take.
        long now = System.currentTimeMillis() / 1000;

        JSONObject detector = json(ctx, EventType.NETWORK_DETECTOR, null);
        assertEquals("K1", detector.getString("ky"));
        assertEquals("qq", detector.getString("ch"));
        assertEquals("1.0.0", detector.getString("av"));
        assertEquals("0", detector.getString("mid"));
        assertEquals(-1004, detector.getInt("idx"));
        assertEquals(7, detector.getInt("si"));
        assertTrue(Math.abs(detector.getLong("ts") - now) <= 2);

        // 会话环境事件不写渠道；单个事件的上报信息替换非空的值
        JSONObject session = json(ctx, EventType.SESSION_ENV, new StatSpecifyReportedInfo("K2", "", "2.0", true));
        assertEquals("K2", session.getString("ky"));
        assertFalse(session.has("ch"));
        assertEquals(1, session.getInt("idx"));
        assertEquals(1, session.getInt("impt"));
    }
}
