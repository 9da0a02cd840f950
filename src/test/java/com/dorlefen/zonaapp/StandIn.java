/*
 * Sets up network answers and waiting for Robolectric tests. catalogue and answerAll start local
 * HTTP servers, and proxyTo sends the app's plain-http calls to one of them through JVM proxy
 * properties. Pooled connections are dropped on each switch. okHttp reaches RestAdapter's shared
 * client for its pool and dispatcher. await drives the main looper until answers delivered there
 * make a condition true.
 */
package com.dorlefen.zonaapp;

import android.os.Looper;

import com.dorlefen.zonaapp.rests.RestAdapter;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import catalogue.CatalogueServer;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in catalogue server once and points the JVM's HTTP proxy at it, so the app's
 * own URLs reach it; and waits for answers that arrive on the main looper.
 */
public final class StandIn {

    private static CatalogueServer server;

    public static CatalogueServer catalogue() {
        // Started once per JVM on port 0, so the system picks a free port; later calls reuse the
        // same server.
        if (server == null) {
            server = CatalogueServer.start(0);
        }
        // The proxy is pointed back on every call, since answerAll may have redirected it in an
        // earlier test.
        proxyTo(server.port());
        return server;
    }

    public static void proxyTo(int port) {
        // OkHttp's default proxy selector honours these JVM properties, so every plain-http
        // request, whatever its host, goes to this loopback port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Connections pooled by earlier calls would still reach the former server.
        okHttp().connectionPool().evictAll();
    }

    /** RestAdapter's one OkHttpClient, for its connection pool and running calls. */
    public static OkHttpClient okHttp() {
        try {
            // Read by reflection from RestAdapter's private static field; renaming that field
            // makes this fail with AssertionError.
            Field f = RestAdapter.class.getDeclaredField("okHttpClient");
            f.setAccessible(true);
            return (OkHttpClient) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts a server that answers every request with body, and points the app's calls at it. */
    public static HttpServer answerAll(String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // sendResponseHeaders takes the byte count, not the character count, because the UTF-8
            // body can hold multi-byte letters.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        // From here until the next proxyTo or catalogue(), all app calls reach this server; the
        // caller must stop it.
        proxyTo(server.getAddress().getPort());
        return server;
    }

    /** Runs the main looper, its clock included, until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // idleFor advances the looper clock by 100 ms, so delayed posts run. The real 20 ms
            // sleep gives OkHttp's background threads time to deliver their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
