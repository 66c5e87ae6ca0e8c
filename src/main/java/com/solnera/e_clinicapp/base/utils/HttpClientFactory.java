/*
 * Builds an OkHttpClient with a 50 MB disk cache for image downloads.
 */
package com.solnera.e_clinicapp.base.utils;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The OkHttpClient behind Picasso, caching images in the external cache folder "PicassoCache",
 * which the settings screen measures and clears.
 */
public class HttpClientFactory {
    private static final long CACHE_SIZE = 50 * 1024 * 1024;
    private final Context context;

    public HttpClientFactory(Context context) {
        this.context = context;
    }

    public OkHttpClient getClient() {
        // Uses the internal cache dir when getExternalCacheDir returns null, for example when
        // external storage is unavailable.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // Each call builds a new client over the same folder.
        return new OkHttpClient.Builder().cache(new Cache(new File(dir, "PicassoCache"), CACHE_SIZE)).build();
    }
}
