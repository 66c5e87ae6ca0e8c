package com.solnera.e_clinicapp.base.event;

/**
 * 接收结果的回调接口
 */
public interface ResultListener {
    /**
     * Callers and listeners must agree on what code, arg1, arg2 and obj mean. The interface fixes no
     * values.
     */
    void onResult(int code, int arg1, int arg2, Object obj);
}
