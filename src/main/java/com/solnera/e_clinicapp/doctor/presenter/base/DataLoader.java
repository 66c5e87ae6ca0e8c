package com.solnera.e_clinicapp.doctor.presenter.base;

/**
 * Loads data for a string key. Both callback interfaces declare no methods.
 */
public interface DataLoader {

    void load(String key, SuccessCallback callback, FailureCallback errorCallback);

    interface SuccessCallback {

    }

    interface FailureCallback {

    }
}
