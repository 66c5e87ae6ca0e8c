// Stand-in for the hosted Hyphenate chat SDK (in-process store, no server).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
