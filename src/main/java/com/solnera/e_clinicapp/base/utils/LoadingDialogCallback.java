/*
 * ResultCallback base that shows a spinner dialog with a fixed loading message while a request
 * runs. onStart shows the dialog, and onError or onResponseEnd dismisses it; subclasses still
 * supply onSuccess and onResponseError.
 */
package com.solnera.e_clinicapp.base.utils;

import android.content.Context;

import okhttp3.Response;

public abstract class LoadingDialogCallback<T> extends ResultCallback<T> {

    private Context context;
    private dmax.dialog.SpotsDialog dialog;

    public LoadingDialogCallback(Context context) {
        this.context = context;
        createDialog();
    }

    private void createDialog() {
        // The dialog is built once in the constructor and reused for every request made with this
        // callback.
        dialog = new dmax.dialog.SpotsDialog(context, "正在为您加载，请稍候...");
    }

    public void showDialog() {
        dialog.show();
    }

    @Override
    public void onStart(okhttp3.Request request) {
        showDialog();
    }

    @Override
    public void onError(okhttp3.Request request, Exception exception) {
        dismissDialog();
    }

    @Override
    public void onResponseEnd(Response response) {
        dismissDialog();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
