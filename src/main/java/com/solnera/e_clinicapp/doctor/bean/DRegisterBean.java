/*
 * Holds a phone and password pair, with getters, setters and a toString that prints both.
 */
package com.solnera.e_clinicapp.doctor.bean;

import android.content.Context;

public class DRegisterBean {
    private String RPhone;
    private String RPwd;

    public DRegisterBean() {
    }

    public DRegisterBean(String RPhone, String RPwd) {
        this.RPhone = RPhone;
        this.RPwd = RPwd;
    }

    /**
     * Both fields stay null after this constructor, the same as after the no-argument one.
     */
    public DRegisterBean(Context context) {
    }

    public String getRPhone() {
        return RPhone;
    }

    public String getRPwd() {
        return RPwd;
    }

    public void setRPhone(String RPhone) {
        this.RPhone = RPhone;
    }

    public void setRPwd(String RPwd) {
        this.RPwd = RPwd;
    }

    @Override
    public String toString() {
        return "DRegisterBean{" +
                ",RPhone='" + RPhone + '\'' +
                ", RPwd=" + RPwd +
                '}';
    }
}
