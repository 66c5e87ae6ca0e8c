/*
 * Before the real Application setup runs, fixes the proxy system properties and resets two
 * process-wide singletons by reflection, so each Robolectric test starts from a clean state.
 * super.onCreate comes last so the app's own setup sees all of these changes.
 */
package com.solnera.e_clinicapp;

import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The app's Application for tests: Robolectric makes one per test in the same process, and
 * Picasso takes its singleton only once per process, so the previous test's one is dropped first;
 * so are the chat listeners the previous test's app registered (each would notify again).
 * Until a test starts the server stand-in (ServerRule), the proxy setting points at a closed
 * loopback port, so no request of a test leaves this machine.
 */
public class TestContentApplication extends ContentApplication {
    @Override
    public void onCreate() {
        // The HTTP proxy is set only when unset, so a setting left by ServerRule or a test is
        // kept.
        if (System.getProperty("http.proxyHost") == null) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "9");
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            // The list is cleared in place, so the chat manager keeps its own reference. A renamed
            // field ends app start with IllegalStateException.
            Field listeners = EMChatManager.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((List<?>) listeners.get(EMClient.getInstance().chatManager())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
