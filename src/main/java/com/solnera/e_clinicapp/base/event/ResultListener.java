package com.solnera.e_clinicapp.base.event;

/**
 * 接收结果的回调接口
 */
public interface ResultListener {
    /**
     * Callers and listeners must agree on what fag, tag, what and obj mean. The interface fixes no
     * values.
     */
    void onResult(int fag, int tag, int what, Object obj);
}
