/*
 * Implements IDBase by sending a GET through OkHttpUtils with sender set to 1 and the given QId.
 * The JSON body becomes a Question through Gson in QuestionCallback and is passed to the success
 * callback. Any error goes to the fail callback, which receives no details.
 */
package com.solnera.e_clinicapp.doctor.bean;

import com.solnera.e_clinicapp.customer.bean.Question;
import com.zhy.http.okhttp.OkHttpUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class DBaseBean implements IDBase {

    @Override
    public void getQuestion(final String url, final String qId, final QuestionSuccessCallback successCallback,
            final FailCallback failCallback) {
        OkHttpUtils.get().addParams("sender", "1").addParams("QId", qId).url(url).build().execute(new QuestionCallback() {
            @Override
            public void onError(Call call, Exception e) {
                failCallback.onFail();
                System.out.println("错误:" + e);
            }

            @Override
            public void onResponse(Question response) {
                successCallback.onSuccess(response);
            }
        });
    }


    /**
     * This class is inner rather than static, so it can only be created from a DBaseBean instance.
     * Subclasses supply onError and onResponse, while the parsing stays here.
     */
    abstract class QuestionCallback extends com.zhy.http.okhttp.callback.Callback<Question> {
        @Override
        public Question parseNetworkResponse(Response response) throws IOException {
            String json = response.body().string();

            return new Gson().fromJson(json, Question.class);
        }
    }

}
