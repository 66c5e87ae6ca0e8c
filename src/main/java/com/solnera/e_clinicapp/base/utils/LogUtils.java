/*
 * Sends error text to the Android log under one fixed tag, so all of the app's errors can be
 * filtered together.
 */
package com.solnera.e_clinicapp.base.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "e_clinicapp";

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
