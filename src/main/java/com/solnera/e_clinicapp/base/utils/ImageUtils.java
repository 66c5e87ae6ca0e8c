/*
 * Loads, scales, names and saves pictures. loadBitmapFromUri decodes at ImageCompressor's
 * power-of-two step, while compressBitmap rescales exactly to MAX_SIDE. getCurrentTimeString makes
 * distinct names, saveBitmap writes to internal storage, and getTempImageUri gives crop targets in
 * the external cache.
 */
package com.solnera.e_clinicapp.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picture helpers for the questionnaire and the article editor. Saved pictures are JPEGs under
 * getFilesDir(); crop results go to getExternalCacheDir()/TempImgs.
 */
public class ImageUtils {
    /**
     * The last timestamp handed out, shared by all callers and guarded by the class lock of
     * getCurrentTimeString.
     */
    private static long lastTime;

    /**
     * Reads the picture at uri (a file or content uri), halved until its longer side is at most
     * ImageCompressor.MAX_SIDE. Null when it can't be read.
     */
    public static Bitmap loadBitmapFromUri(Uri uri, Context context) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The bounds pass consumes the stream, so a second stream is opened for the real
            // decode.
            in.close();
            // Halving can leave the side well below MAX_SIDE; for example 3000 px decodes at step
            // 4 to 750.
            options.inSampleSize = ImageCompressor.sampleSize(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A file name stem from the current time, e.g. "20171120_173524_123". Each call gives a
     * later time than the one before, so pictures saved in the same millisecond get their own
     * names.
     */
    public static synchronized String getCurrentTimeString() {
        // Example: two calls in millisecond t give t and t+1, and if the clock steps back the
        // names still increase.
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        // The millisecond field keeps names apart across calls within one second.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date(lastTime));
    }

    /**
     * Writes bitmap as a JPEG (quality 80) to getFilesDir()/fileName.
     */
    public static void saveBitmap(Context context, String fileName, Bitmap bitmap) throws IOException {
        // An existing file of that name is overwritten.
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
    }

    /**
     * Scales bitmap down so that its longer side is at most ImageCompressor.MAX_SIDE; a smaller
     * bitmap is returned as it is.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= ImageCompressor.MAX_SIDE) {
            return bitmap;
        }
        // Example: 2560×1920 gives scale 0.5 and 1280×960, and rounding keeps the longer side at
        // MAX_SIDE.
        float scale = (float) ImageCompressor.MAX_SIDE / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * The uri of getExternalCacheDir()/TempImgs/name, where a crop writes its result.
     */
    public static Uri getTempImageUri(Context context, String name) {
        File dir = new File(context.getExternalCacheDir(), "TempImgs");
        // Created first so the crop can write into it; the false result when the folder already
        // exists is ignored.
        dir.mkdirs();
        return Uri.fromFile(new File(dir, name));
    }
}
