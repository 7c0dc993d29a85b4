package com.miteto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SntpClientTest {
    private static final long NTP_EPOCH_OFFSET = 2208988800L;
    private volatile long transmitTime;

    /**
     * Reads an unsigned 32-bit seconds field and a 32-bit fraction of a second. A fraction of
     * 0x80000000 gives 2147483648 * 1000 / 4294967296 = 500 ms.
     */
    private static long readTime(ByteBuffer b, int at) {
        return (b.getInt(at) & 0xFFFFFFFFL) * 1000 - NTP_EPOCH_OFFSET * 1000 + (b.getInt(at + 4) & 0xFFFFFFFFL) * 1000 / 4294967296L;
    }

    private static void writeTime(ByteBuffer b, int at, long ms) {
        b.putInt(at, (int) (ms / 1000 + NTP_EPOCH_OFFSET));
        // The fraction can exceed Integer.MAX_VALUE (500 ms gives 2147483648). The int cast keeps
        // the bits, and readTime masks them back to unsigned.
        b.putInt(at + 4, (int) (ms % 1000 * 4294967296L / 1000));
    }

    // 本机的 SNTP 服务：时钟快一小时，单程 20 ms、处理 10 ms（Robolectric 的时钟由这里推进 50 ms）
    private void serveOnce(DatagramSocket socket) throws Exception {
        byte[] buffer = new byte[48];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        socket.receive(packet);
        ByteBuffer b = ByteBuffer.wrap(buffer);
        long originate = readTime(b, 40);
        b.putLong(24, b.getLong(40));
        writeTime(b, 32, originate + 3600000 + 20);
        transmitTime = originate + 3600000 + 30;
        writeTime(b, 40, transmitTime);
        buffer[0] = 28;
        ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        socket.send(new DatagramPacket(buffer, buffer.length, packet.getSocketAddress()));
    }

    @Test
    public void requestTimeGivesRoundTripAndServerTime() throws Exception {
        final DatagramSocket socket = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"));
        Thread server = new Thread(() -> {
            try {
                serveOnce(socket);
            } catch (Exception ignored) {
            }
        });
        server.start();
        SntpClient client = new SntpClient();
        try {
            assertTrue(client.requestTime("127.0.0.1", 5000));
        } finally {
            socket.close();
        }
        // The 50 ms that elapsed, less the 10 ms the server held the request (receive at +20,
        // transmit at +30), gives 40.
        assertEquals(40, client.getRoundTripDelay());
        // getNtpTime 是收到回答时的服务器时间
        assertTrue(Math.abs(client.getNtpTime() - (transmitTime + 20)) <= 1);
        // 没有服务时超时，返回 false
        assertFalse(client.requestTime("127.0.0.1", 300));
    }
}
