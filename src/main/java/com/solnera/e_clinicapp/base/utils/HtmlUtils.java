/*
 * Wraps a WebView for showing HTML. Setup turns on JavaScript, cache-first loading and UTF-8, and
 * holds back network images until the first load reports 100 percent. While progress is below 100,
 * a LoadingDialog is shown through startProgressDialog; at 100 the dialog is dismissed and images
 * are unblocked. getFromAssets reads an asset file into a string for loadDataWithBaseURL, and
 * loadUrl loads a page directly.
 */
package com.solnera.e_clinicapp.base.utils;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solnera.e_clinicapp.base.view.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class HtmlUtils {
    private Context context;
    private WebView webView;
    private LoadingDialog progressDialog = null;
    /**
     * True while network images are blocked. It is cleared at the first complete load, so later
     * loads do not touch the setting again.
     */
    boolean blockLoadingNetworkImage = false;

    public HtmlUtils(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
        initWebView();
    }

    private void initWebView() {
        //设置WebView支持Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        //设置Cache
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //显示滚动条
        webView.setVerticalScrollBarEnabled(true);
        // Blocking images lets the text render first; the flag set next records that they must be
        // unblocked later.
        webView.getSettings().setBlockNetworkImage(true);
        blockLoadingNetworkImage = true;

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress < 100) {
                    // The message is the progress times ten, so 45 percent gives "450". The
                    // message only takes effect when the dialog is first created, so later ticks
                    // keep the first value.
                    startProgressDialog(progress * 10 + "");
                } else {
                    //关闭进度条
                    stopProgressDialog();
                    if (blockLoadingNetworkImage) {
                        webView.getSettings().setBlockNetworkImage(false);
                        blockLoadingNetworkImage = false;
                    }
                }
            }
        });
    }

    public String getFromAssets(String fileName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets()
                    .open(fileName));

            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            // readLine strips line breaks and the lines are joined directly, so "a\nb" comes back
            // as "ab".
            while ((line = bufReader.readLine()) != null)
                Result += line;

            bufReader.close();

            inputReader.close();

            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any read failure is printed and null is returned, so callers must check for null.
        return null;
    }

    public void loadDataWithBaseURL(String URL, String content) {
        // The content is passed as text/html in UTF-8. The base URL resolves relative links in it,
        // and no history URL is set.
        webView.loadDataWithBaseURL(URL, content, "text/html", "utf-8", null);
    }

    public void loadUrl(String URL) {
        webView.loadUrl(URL);
    }

    public void startProgressDialog(String message) {
        // An existing dialog is reused, so repeated calls never stack dialogs.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.show(context, message);
        }
        progressDialog.show();
    }

    public void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field lets the next start create a fresh dialog with a new message.
            progressDialog = null;
        }

    }
}
