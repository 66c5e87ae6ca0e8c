/*
 * Formats the current moment as text in the device's default time zone, building a new
 * SimpleDateFormat on each call.
 */
package com.solnera.e_clinicapp.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Now as a stored time, in the server's format, e.g. "2017-11-20 17:35:24".
     */
    public static String getCurrentTime() {
        // A fresh formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
        // Locale.CHINA fixes the output whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Now for a message shown to a person, e.g. "2017-11-20 17:35".
     */
    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
