package com.dorlefen.zonaapp;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import catalogue.CatalogueServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in catalogue server once and points the JVM's HTTP proxy at it, so the app's
 * own URLs reach it; and waits for answers that arrive on the main looper.
 */
public final class StandIn {

    private static CatalogueServer server;

    public static CatalogueServer catalogue() {
        if (server == null) {
            server = CatalogueServer.start(0);
        }
        proxyTo(server.port());
        return server;
    }

    public static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper, its clock included, until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
