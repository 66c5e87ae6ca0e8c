/*
 * Declares load for a D value, taking data and error callback types that declare no methods.
 */
package com.solnera.e_clinicapp.doctor.presenter;

public interface DoctorContract<D> {
    void load(D t, DataCallback dataCallback, ErrorCallback errorCallback);


    interface DataCallback<U> {
    }

    interface ErrorCallback {
    }
}
