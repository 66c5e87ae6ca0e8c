/*
 * Static helpers that read and write values in a named private SharedPreferences file, opening the
 * file by name on each call. Writes and clear use commit, which saves synchronously on the calling
 * thread.
 */
package com.solnera.e_clinicapp.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: SharedPrefsUtil
 * @Description:SharedPrefrences封装工具类
 */
public class SharedPrefsUtil {
    public static int getIntPreference(Context context, String filename,
                                       String key, int defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                filename, Context.MODE_PRIVATE);
        // defValue is returned when the key is absent. A key stored as another type makes getInt
        // throw ClassCastException.
        return sharedPreferences.getInt(key, defValue);
    }

    public static int getIntPreferenceOrZero(Context context, String filename,
                                             String key) {
        return getIntPreference(context, filename, key, 0);
    }

    public static String getStringPreference(Context context, String filename,
                                             String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                filename, Context.MODE_PRIVATE);
        // A missing key comes back as "0" rather than null, so callers cannot tell an unset key
        // from a stored "0".
        return sharedPreferences.getString(key, "0");
    }

    public static void clearPreferences(Context context, String filename) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                filename, Context.MODE_PRIVATE);
        // Removes every key in this one file; other preference files are untouched.
        sharedPreferences.edit().clear().commit();
    }

    public static void putStringPreference(Context context, String filename,
                                           String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                filename, Context.MODE_PRIVATE);
        // Passing a null value removes the key, so the next getStringPreference returns "0".
        sharedPreferences.edit().putString(key, value).commit();
    }

    public static void putIntPreference(Context context, String filename,
                                        String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                filename, Context.MODE_PRIVATE);
        // commit reports success, but the result is discarded here.
        sharedPreferences.edit().putInt(key, value).commit();
    }

}
