/*
 * okhttp string callback that unwraps responses shaped as error_code, error_msg and data.
 * onResponse passes the body to handleResponse, which calls onSuccess with the data text when
 * error_code is "0" and onFailure with error_msg otherwise; transport errors reach onFailure
 * through onError.
 */
package com.solnera.e_clinicapp.callback;

import com.solnera.e_clinicapp.base.utils.LogUtils;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 响应结果Callback
 * </p>
 */
public abstract class JsonResponseCallback extends StringCallback {

    /**
     * 处理okhttp请求json响应结果，包括检查错误码
     */
    public void handleResponse(String response) {
        // Any non-JSON body, or one without error_code, throws JSONException, which reaches
        // onFailure with the exception text.
        try {
            LogUtils.logError("请求返回: " + response);

            JSONObject json = new JSONObject(response);
            // getString also converts a numeric error_code, so both 0 and "0" count as success.
            String errCode = json.getString("error_code");

            if (errCode != null) {
                // data is handed over as text, so a nested object arrives as its JSON string for
                // the subclass to parse; a missing data or error_msg key ends in onFailure
                // instead.
                if (errCode.equals("0")) {
                    // 请求成功
                    onSuccess(json.getString("data"));
                } else {
                    // 请求失败
                    onFailure(json.getString("error_msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(e.toString());
        }

    }


    // 成功时回调
    public abstract void onSuccess(String data);

    // 失败时回调
    public abstract void onFailure(String msg);


    @Override
    public void onAfter() {
        super.onAfter();
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
    }

    @Override
    public void onError(Call call, Exception e) {
        onFailure(e.toString());
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }


}
