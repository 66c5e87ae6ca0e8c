package com.solnera.e_clinicapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import clinicserver.ClinicServer;

/**
 * Starts the API server stand-in with a fresh store on a free loopback port, points the app at it
 * through the proxy setting, and stops it after the test.
 */
public class ServerRule extends ExternalResource {
    /**
     * Set by before and read by stopServer; null until the rule has run.
     */
    public ClinicServer server;

    @Override
    protected void before() throws Throwable {
        server = ClinicServer.startAsProxy();
        // Idle connections to an earlier test's server would otherwise be reused instead of going
        // through the new proxy port.
        OkHttpUtils.getInstance().getOkHttpClient().connectionPool().evictAll();
    }

    @Override
    protected void after() {
        stopServer();
    }

    /**
     * Stops the stand-in; the proxy setting keeps pointing at its closed port, so a request made
     * later is refused on loopback and never goes out to the app's fixed hosts.
     */
    public void stopServer() {
        // The port is read before stop and both properties are written back after it, so whatever
        // stop does to them, they end up pointing at the closed port on loopback.
        String port = System.getProperty("http.proxyPort");
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    /** Runs the main looper until the condition holds (answers arrive from okhttp's threads). */
    public static void waitFor(Callable<Boolean> condition) {
        // The limit is ten seconds. The condition is checked before each pump, so a condition that
        // is already true returns without running the looper.
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    // The latest toast, or null if there is none, goes into the message to show
                    // what the app last displayed.
                    throw new AssertionError("timed out waiting (last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")");
                }
                // idle runs the tasks already posted to the main looper; the 20 ms sleep gives
                // okhttp's threads time to post more.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Points the proxy setting at a local server that answers every request with the given body
     * instead of the API (as a network gateway or a server answering otherwise would); stop it
     * after use.
     */
    public static HttpServer answerEveryRequestWith(String body) throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", exchange -> {
            // Every path and method matches the context "/", so each request gets status 200 and
            // the same body, with its byte length as Content-Length.
            byte[] page = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        gateway.start();
        // Only the port changes, so http.proxyHost must already point at loopback, as
        // TestContentApplication or stopServer leaves it.
        System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
        OkHttpUtils.getInstance().getOkHttpClient().connectionPool().evictAll();
        return gateway;
    }
}
