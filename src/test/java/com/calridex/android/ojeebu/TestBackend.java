package com.calridex.android.ojeebu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in (stubs/backend) once per JVM on a free port and points the app's
 * Volley queue at it through the system property ojeebu.backend.
 */
public final class TestBackend {

    private TestBackend() {
    }

    /** Returns the base URL, e.g. http://127.0.0.1:41234. */
    public static synchronized String start() {
        String url = System.getProperty("ojeebu.backend");
        if (url == null) {
            url = "http://127.0.0.1:" + BackendServer.start(0).port();
            System.setProperty("ojeebu.backend", url);
        }
        return url;
    }

    /** Runs the main looper while other threads (Volley, the backend) answer, until done holds (15 s at most). */
    public static void idleUntil(BooleanSupplier done) {
        if (!idle(done, 15000)) {
            throw new AssertionError("timed out");
        }
    }

    /** Runs the main looper in 20 ms steps, up to the given time, until done holds; tells whether it did. */
    public static boolean idle(BooleanSupplier done, long millis) {
        for (long waited = 0; ; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            if (waited >= millis) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
