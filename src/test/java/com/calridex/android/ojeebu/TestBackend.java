package com.calridex.android.ojeebu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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

    /**
     * Points the app, until closed, at a server that answers every request with this JSON, for
     * replies that the backend stand-in never gives; status 500 makes each request fail.
     */
    public static AutoCloseable reply(int status, String json) throws IOException {
        String backend = start();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("ojeebu.backend", "http://127.0.0.1:" + server.getAddress().getPort());
        return () -> {
            System.setProperty("ojeebu.backend", backend);
            server.stop(0);
        };
    }
}
