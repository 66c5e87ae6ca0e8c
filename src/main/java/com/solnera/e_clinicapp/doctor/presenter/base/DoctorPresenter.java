/*
 * Keeps an Activity and a DoctorBean given at construction. load hands the doctor to a
 * DoctorContract field, and start opens DoctorLoginActivity and closes the current activity.
 */
package com.solnera.e_clinicapp.doctor.presenter.base;

import android.app.Activity;
import android.content.Intent;

import com.solnera.e_clinicapp.base.bean.DoctorBean;
import com.solnera.e_clinicapp.doctor.activity.DoctorLoginActivity;
import com.solnera.e_clinicapp.doctor.presenter.DoctorContract;

public abstract class DoctorPresenter {
    private final int type = 1;
    private Activity activity;
    private DoctorBean doctor;

    private DoctorContract<DoctorBean> callback;

    public DoctorPresenter(Activity activity, DoctorBean doctorBean) {
        this.activity = activity;
        this.doctor = doctorBean;
    }

    public void load() {
        // The two callback objects passed here are empty, so nothing is reported back through
        // them.
        callback.load(doctor, new DoctorContract.DataCallback() {

        }, new DoctorContract.ErrorCallback() {

        });
    }

    /**
     * Hands on to the current login screen.
     */
    public void start() {
        activity.startActivity(new Intent(activity, DoctorLoginActivity.class));
        // Finishing removes this activity from the back stack, so pressing Back on the login
        // screen does not return here.
        activity.finish();
    }

    public void onDestroy() {
    }
}
