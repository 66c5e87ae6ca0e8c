package com.solnera.e_clinicapp.doctor.presenter.base;

import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;

/**
 * Loads data for a string key. Both callback interfaces declare no methods.
 */
public interface DataLoader {

    void load(String key, SuccessCallback callback, FailureCallback errorCallback);

    /**
     * Loads the doctor whose id is the key (/api/doctor); the data text, with its permit and
     * permit_msg, goes to the success callback.
     */
    static void load(String key, final FailureCallback errorCallback, final SuccessCallback callback) {
        ApiClient.getInstance().fetchDoctor(key, key, new JsonResponseCallback() {
            @Override
            public void onSuccess(String data) {
                callback.onSuccessCallback(data);
            }

            @Override
            public void onFailure(String message) {
                errorCallback.onFailureCallback(message);
            }
        });
    }

    interface SuccessCallback {
        void onSuccessCallback(String result);
    }

    interface FailureCallback {
        void onFailureCallback(String msg);
    }
}
