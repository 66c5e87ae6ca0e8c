/*
 * Shrinks a picture file for upload in two decodes. The first decode reads only the dimensions,
 * sampleSize picks a power-of-two step from them, and the second decodes at that step before JPEG
 * encoding. ImageUtils reuses MAX_SIDE and sampleSize.
 */
package com.solnera.e_clinicapp.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a smaller JPEG copy of a picture for upload.
 */
public class ImageCompressor {
    /**
     * Longest side, in pixels, that a decoded picture is brought down to (by halving).
     */
    static final int MAX_SIDE = 1280;

    /**
     * Decodes srcPath at a power-of-two sample size that brings its longer side to MAX_SIDE or
     * less, and writes it to destPath as a JPEG of the given quality (0–100). Returns destPath;
     * when the source can't be read nothing is written there.
     */
    public static String compress(String srcPath, String destPath, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only decode returns no bitmap but fills outWidth and outHeight, which stay
        // -1 when the file cannot be decoded.
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return destPath;
        }
        try {
            FileOutputStream out = new FileOutputStream(destPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
        } catch (IOException e) {
            // A write failure is only logged, and destPath is still returned.
            e.printStackTrace();
        }
        return destPath;
    }

    /**
     * The power of two that brings the longer side to MAX_SIDE or less, e.g. 4000×3000 → 4.
     */
    static int sampleSize(int width, int height) {
        int sampleSize = 1;
        // Dimensions of 0 or -1 leave the loop at once, giving 1.
        while (Math.max(width, height) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
