/*
 * A View.OnClickListener built from a context, a title and a hint, for setting on a view.
 */
package com.solnera.e_clinicapp.doctor.bean;

import android.content.Context;
import android.view.View;

public class DoctorVerifyImgUpload implements View.OnClickListener {

    public DoctorVerifyImgUpload(Context context, String title, String hint) {
    }

    @Override
    public void onClick(View v) {

    }
}
