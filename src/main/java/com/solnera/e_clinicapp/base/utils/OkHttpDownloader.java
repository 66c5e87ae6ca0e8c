/*
 * Lets Picasso fetch images through a given OkHttpClient. load turns Picasso's network policy into
 * okhttp cache control, runs the request synchronously on the calling thread, and returns the body
 * stream along with whether the cache answered. shutdown closes the client's disk cache if it has
 * one.
 */
package com.solnera.e_clinicapp.base.utils;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Picasso's Downloader on okhttp3, following Picasso's network policy for the disk cache.
 */
public class OkHttpDownloader implements Downloader {
    private final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        Request.Builder builder = new Request.Builder().url(uri.toString());
        // Offline-only takes precedence over the other flags. With nothing cached, FORCE_CACHE
        // gets a 504 from okhttp, which the success check below turns into a ResponseException.
        // When disk reads are not allowed, FORCE_NETWORK bypasses the cache; otherwise okhttp's
        // normal cache rules apply.
        if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
            builder.cacheControl(CacheControl.FORCE_CACHE);
        } else if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        okhttp3.Response response = client.newCall(builder.build()).execute();
        if (!response.isSuccessful()) {
            // Closing releases the connection before the throw; the HTTP code goes to Picasso
            // inside the exception.
            response.close();
            throw new ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
        }
        boolean fromCache = response.cacheResponse() != null;
        // contentLength is -1 when the length is unknown; the stream is left open for Picasso to
        // read.
        return new Response(response.body().byteStream(), fromCache, response.body().contentLength());
    }

    @Override
    public void shutdown() {
        if (client.cache() != null) {
            try {
                client.cache().close();
            } catch (IOException ignored) {
            }
        }
    }
}
