package com.solnera.e_clinicapp;

import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * The app's Application for tests: Robolectric makes one per test in the same process, and
 * Picasso takes its singleton only once per process, so the previous test's one is dropped first.
 */
public class TestContentApplication extends ContentApplication {
    @Override
    public void onCreate() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
