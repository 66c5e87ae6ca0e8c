/*
 * Base OkHttp callback that turns a response body into the type named by the subclass's generic
 * argument: String gives the raw body text, and any other type goes through Gson. onResponse then
 * passes the result to handleSuccess.
 */
package com.solnera.e_clinicapp.base.utils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonResponseParser<T> extends com.zhy.http.okhttp.callback.Callback<T> {
    @Override
    public T parseNetworkResponse(Response response) throws Exception {


        Object result = response;

        // The type comes from the direct superclass, so only a subclass that names a concrete type
        // gets a parsed body. Otherwise the Response object itself is returned, cast to T.
        Type superType = this.getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type[] actualType = ((ParameterizedType) superType).getActualTypeArguments();
            Type type = actualType[0];


            if (type == String.class) {
                // A response body can be read only once, so each branch calls string() exactly
                // once.
                result = response.body().string();
            } else {
                result = new Gson().fromJson(response.body().string(), type);
            }
        }

        return (T) result;
    }

    @Override
    public void onResponse(T response) {
        handleSuccess(response);
    }

    /**
     * Receives the parsed body on the main thread.
     */
    public abstract void handleSuccess(T t);
}
