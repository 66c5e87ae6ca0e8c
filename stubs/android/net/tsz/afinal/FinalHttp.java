// Stand-in for the afinal library's FinalHttp: downloads a URL to a file through okhttp3, reporting
// progress and the result to an AjaxCallBack on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * download returns nothing here, while afinal returns an HttpHandler through which a download can
 * be stopped.
 */
public class FinalHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final long PROGRESS_INTERVAL_MS = 200;
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * With isResume set, an existing file is continued from its length (HTTP Range); otherwise it
     * is written anew.
     */
    public void download(String url, final String target, final boolean isResume, final AjaxCallBack<File> callBack) {
        final File file = new File(target);
        final long existing = isResume && file.exists() ? file.length() : 0;
        Request.Builder request;
        try {
            request = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            fail(callBack, e, 0);
            return;
        }
        if (existing > 0) {
            request.header("Range", "bytes=" + existing + "-");
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e, 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callBack, new IOException("HTTP " + response.code()), response.code());
                        return;
                    }
                    boolean append = existing > 0 && response.code() == 206;
                    long done = append ? existing : 0;
                    final long total = done + response.body().contentLength();
                    long lastReport = 0;
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            long now = System.currentTimeMillis();
                            if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                                lastReport = now;
                                loading(callBack, total, done);
                            }
                        }
                    } finally {
                        out.close();
                    }
                    loading(callBack, total, done);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, e, 0);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void loading(final AjaxCallBack<File> callBack, final long total, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current);
            }
        });
    }

    private void fail(final AjaxCallBack<File> callBack, final Throwable t, final int errorNo) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, t.getMessage());
            }
        });
    }
}
