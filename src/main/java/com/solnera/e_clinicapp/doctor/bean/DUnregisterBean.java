/*
 * Holds an RId and a ReviewState, both strings. toString prints them without quotes, so a null
 * value shows as the bare word null.
 */
package com.solnera.e_clinicapp.doctor.bean;

public class DUnregisterBean {
    private String RId;
    private String ReviewState;

    public String getRId() {
        return RId;
    }

    public String getReviewState() {
        return ReviewState;
    }

    public void setRId(String RId) {
        this.RId = RId;
    }

    public void setReviewState(String state) {
        ReviewState = state;
    }

    @Override
    public String toString() {
        return "DUnregisterBean{" +
                "ReviewState=" + ReviewState +
                ", RId=" + RId +
                '}';
    }
}
