package com.evnevik.player;

import android.os.Looper;

import java.net.URI;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import server.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the content server stand-in once per test JVM, on the port that the api.base.url
 * system property (set by pom.xml) names, and waits for the app's asynchronous answers.
 */
public final class TestServer {

    /** The server's base URL, ending with '/'. */
    public static final String BASE = System.getProperty("api.base.url");

    private TestServer() {
    }

    public static synchronized void start() {
        if (System.getProperty("test.server.started") != null) {
            return;
        }
        try {
            int port = URI.create(System.getProperty("api.base.url")).getPort();
            ContentServer.start(port, Paths.get("stubs/server/catalog.txt"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("test.server.started", "true");
    }

    /** Runs the main looper until the condition holds: HTTP callbacks are posted there. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
