package com.velvalin.qjtv;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** What the tests share: the stand-in server the app is pointed at, and waiting for its answers. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The stand-in server; started before any app class reads the API host. */
    public static StubServer server() {
        return StubServer.shared();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
