package com.solnera.e_clinicapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import clinicserver.ClinicServer;

/**
 * Starts the API server stand-in with a fresh store on a free loopback port, points the app at it
 * through the proxy setting, and stops it after the test.
 */
public class ServerRule extends ExternalResource {
    public ClinicServer server;

    @Override
    protected void before() throws Throwable {
        server = ClinicServer.startAsProxy();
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
        String port = System.getProperty("http.proxyPort");
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    /** Runs the main looper until the condition holds (answers arrive from okhttp's threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out waiting (last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
