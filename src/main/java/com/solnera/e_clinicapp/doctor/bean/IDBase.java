/*
 * Declares loading one Question by url and id. The result goes either to a success callback with
 * the Question or to a failure callback that receives no details.
 */
package com.solnera.e_clinicapp.doctor.bean;

import com.solnera.e_clinicapp.customer.bean.Question;

public interface IDBase {
    void getQuestion(String url, String qId, QuestionSuccessCallback successCallback, FailCallback failCallback);

    interface QuestionSuccessCallback {
        void onSuccess(Question question);
    }

    interface FailCallback {
        void onFail();
    }
}
