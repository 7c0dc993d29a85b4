/*
 * Queries an NTP server over UDP and keeps three results from the last successful requestTime
 * call: the estimated network time, the elapsed-realtime reading when it was taken, and the
 * round-trip delay. The request is a 48-byte client packet with the local wall clock in the
 * transmit field. The reply's originate, receive and transmit timestamps are converted to
 * milliseconds and combined with the locally timed elapse. The getters return 0 until a request
 * succeeds, and a failed request leaves earlier values in place.
 */
package com.miteto.sdk;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class SntpClient {
    private static final int MODE_CLIENT = 3;
    /**
     * Seconds between the NTP era origin and the Unix epoch, subtracted on reading and added on
     * writing.
     */
    private static final long NTP_EPOCH_OFFSET = 2208988800L;
    private static final int NTP_PORT = 123;
    private static final int NTP_VERSION = 3;
    private static final int ORIGINATE_OFFSET = 24;
    private static final int PACKET_SIZE = 48;
    private static final int RECEIVE_OFFSET = 32;
    private static final int REFERENCE_OFFSET = 16;
    private static final String TAG = "SntpClient";
    private static final int TRANSMIT_OFFSET = 40;
    private long delay;
    private long lastElapsedRealtime;
    private long ntpTime;

    private long readUnsignedInt(byte[] buffer, int offset) {
        // Reads four bytes big-endian as an unsigned 32-bit value in a long, turning each byte
        // with its top bit set into 128..255 instead of a negative number; bytes 0x80 0 0 1 give
        // 2147483649.
        long q = (((long) ((buffer[offset] & 128) == 128 ? (buffer[offset] & Byte.MAX_VALUE) + 128 : buffer[offset])) << 24) + (((long) ((buffer[offset + 1] & 128) == 128 ? (buffer[offset + 1] & Byte.MAX_VALUE) + 128 : buffer[offset + 1])) << 16);
        return q + (((long) ((buffer[offset + 2] & 128) == 128 ? (buffer[offset + 2] & Byte.MAX_VALUE) + 128 : buffer[offset + 2])) << 8) + ((long) ((buffer[offset + 3] & 128) == 128 ? (buffer[offset + 3] & Byte.MAX_VALUE) + 128 : buffer[offset + 3]));
    }

    private void writeTimestamp(byte[] buffer, int offset, long t) {
        long seconds = t / 1000;
        long ntpSeconds = seconds + NTP_EPOCH_OFFSET;
        buffer[offset++] = (byte) (ntpSeconds >> 24);
        buffer[offset++] = (byte) (ntpSeconds >> 16);
        buffer[offset++] = (byte) (ntpSeconds >> 8);
        buffer[offset++] = (byte) (ntpSeconds >> 0);
        // Milliseconds within the second are scaled to a 32-bit binary fraction, so 500 ms gives
        // 2147483648. Only its top three bytes are written, and the last byte is random.
        long fraction = (t - (1000 * seconds)) * 4294967296L / 1000;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        buffer[offset] = (byte) (Math.random() * 255.0d);
    }

    private long readNtpTimestamp(byte[] buffer, int offset) {
        long seconds = readUnsignedInt(buffer, offset) - NTP_EPOCH_OFFSET;
        long fraction = readUnsignedInt(buffer, offset + 4);
        // Inverse of writeTimestamp: a fraction of 2147483648 adds 500 ms.
        return (1000 * seconds) + ((1000 * fraction) / 4294967296L);
    }

    public long getNtpTime() {
        return this.ntpTime;
    }

    public boolean requestTime(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[PACKET_SIZE];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);
            // version 3, client mode
            buffer[0] = MODE_CLIENT | (NTP_VERSION << 3);
            long requestTicks = System.currentTimeMillis();
            // The round trip is timed with the monotonic elapsedRealtime so that a wall-clock
            // change during the exchange cannot distort it.
            long requestTime = SystemClock.elapsedRealtime();
            writeTimestamp(buffer, TRANSMIT_OFFSET, requestTicks);
            socket.send(request);
            socket.receive(new DatagramPacket(buffer, buffer.length));
            long responseTime = SystemClock.elapsedRealtime();
            long elapse = responseTime - requestTime;
            // Local wall-clock time when the reply arrived, rebuilt from the request time plus the
            // monotonic elapse.
            long responseTicks = requestTicks + elapse;
            long originateTime = readNtpTimestamp(buffer, ORIGINATE_OFFSET);
            long receiveTime = readNtpTimestamp(buffer, RECEIVE_OFFSET);
            long transmitTime = readNtpTimestamp(buffer, TRANSMIT_OFFSET);
            // Adds the offset ((receive - originate) + (transmit - arrival)) / 2 to the arrival
            // time. Originate 1000, receive 1600, transmit 1610 and arrival 1100 give (600 + 510)
            // / 2 = 555, so ntpTime is 1655.
            this.ntpTime = responseTicks + ((receiveTime - originateTime) + (transmitTime - responseTicks)) / 2;
            this.lastElapsedRealtime = responseTime;
            // The round trip minus the server's processing time; with the numbers above, 100 - 10
            // = 90 ms.
            this.delay = elapse - (transmitTime - receiveTime);
        } catch (Exception exception) {
            return false;
        } finally {
            // Runs on every path, including a timeout, which throws from receive and makes the
            // method return false.
            if (socket != null) {
                socket.close();
            }
        }
        return true;
    }

    public long getLastElapsedRealtime() {
        return this.lastElapsedRealtime;
    }

    public long getRoundTripDelay() {
        return this.delay;
    }
}
