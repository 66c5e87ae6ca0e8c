/*
 * Starts either the photo picker or the camera, with the result delivered to the given activity.
 * openCamera also stores the target file name in a static field, so the picture can be found on
 * disk afterwards.
 */
package com.solnera.e_clinicapp.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import me.iwf.photopicker.PhotoPicker;

/**
 * Opens the photo picker (request 233, paths under "SELECTED_PHOTOS") or the camera (request 1,
 * picture written to the external storage root under photoFileName).
 */
public class PhotoHelper {
    /**
     * Name of the file the last camera picture is written to.
     */
    public static String photoFileName;

    public void openPicker(Activity activity, int maxCount) {
        PhotoPicker.builder().setPhotoCount(maxCount).setShowCamera(false).start(activity, PhotoPicker.REQUEST_CODE);
    }

    public void openCamera(Activity activity) {
        // Each call overwrites the shared name, so only the most recent camera request's file can
        // be found through it.
        photoFileName = ImageUtils.getCurrentTimeString() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full picture to this file instead of returning a
        // thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoFileName)));
        activity.startActivityForResult(intent, 1);
    }
}
