/*
 * Abstract request callback that records its own type argument at construction, so a response can
 * later be converted to T. Subclasses handle the start, success, server-error, failure and end
 * events.
 */
package com.solnera.e_clinicapp.base.utils;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * @ClassName: ResultCallback
 * @Description:网络请求结果回调
 */
public abstract class ResultCallback<T> {
    /**
     * Set once by the constructor from the subclass's declared type argument.
     */
    public Type responseType;

    public ResultCallback() {
        responseType = parseGenericType(getClass());
    }

    static Type parseGenericType(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();

        // A subclass that extends the raw class with no type argument gets a plain Class here.
        // Construction then fails with a RuntimeException saying the request parameter is missing.
        if (superclass instanceof Class) {
            throw new RuntimeException("丢失请求参数.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;

        // Only the direct superclass is read. For a class declared as extends
        // LoadingDialogCallback<User>, the type found is User, converted by canonicalize into
        // Gson's own Type form.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    /**
     * 请求网络开始前
     */
    public abstract void onStart(okhttp3.Request request);

    /**
     * 请求成功
     */
    public abstract void onSuccess(Response response, T result);

    /**
     * 服务器错误
     */
    public abstract void onResponseError(Response response, int errorCode, Exception exception);

    /**
     * 请求异常
     */
    public abstract void onError(okhttp3.Request request, Exception e);

    /**
     * 请求网络结束后
     */
    public abstract void onResponseEnd(Response response);


}
