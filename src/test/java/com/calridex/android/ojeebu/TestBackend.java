package com.calridex.android.ojeebu;

import backend.BackendServer;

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
}
