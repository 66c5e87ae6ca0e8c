/*
 * T is the type onSuccess receives; onError carries only message text, with no exception or code.
 */
package com.solnera.e_clinicapp.base.utils;

/**
 * Receives the result of an ArticleApi request: the parsed data, or an error message.
 */
public interface ResultListener<T> {
    void onSuccess(T result);

    void onError(String msg);
}
