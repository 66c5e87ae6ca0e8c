/*
 * Runs GET requests on the shared OkHttpUtils client and turns each one into main-thread
 * callbacks. get posts onStart and then enqueues the call. When a response comes, its body is read
 * and parsed on OkHttp's thread, and deliver posts the outcome; a transport failure posts onError.
 * Every callback goes through the same main Handler and onStart is posted first, so onStart always
 * runs before the outcome.
 */
package com.solnera.e_clinicapp.base.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous GET whose body Gson parses into the callback's responseType (a String type gets
 * the body as it is). Every step of the callback runs on the main thread: onStart, then
 * onSuccess or onResponseError and onResponseEnd once a response came, or onError when none did.
 */
public class HttpHelper {
    private static HttpHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public <T> void get(String url, final ResultCallback<T> callback) {
        // Built once and handed to both onStart and onError, so both callbacks see the same
        // Request.
        final Request request = new Request.Builder().url(url).get().build();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request);
            }
        });
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                T result = null;
                Exception error = null;
                try {
                    // A non-2xx status becomes an exception so that it reaches onResponseError
                    // with its code; for example 404 gives onResponseError(response, 404, e).
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Read in full here, off the main thread, before the finally block closes the
                    // response.
                    String body = response.body().string();
                    if (callback.responseType == String.class) {
                        // This unchecked cast holds because T is String in this branch.
                        result = (T) body;
                    } else {
                        result = new Gson().fromJson(body, callback.responseType);
                    }
                } catch (Exception e) {
                    // Parse errors land here too, so malformed JSON with status 200 reaches
                    // onResponseError with code 200.
                    error = e;
                } finally {
                    response.close();
                }
                deliver(callback, response, result, error);
            }
        });
    }

    private <T> void deliver(final ResultCallback<T> callback, final Response response,
                             final T result, final Exception error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(response, result);
                } else {
                    // response.code() still works after close, since the status line is not part
                    // of the body.
                    callback.onResponseError(response, response.code(), error);
                }
                // onResponseEnd follows either outcome here, but never follows onError.
                callback.onResponseEnd(response);
            }
        });
    }
}
