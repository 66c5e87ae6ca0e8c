/*
 * Holds a verification code value with its timestamp and, when the three-argument constructor is
 * used, a phone number, all as strings.
 */
package com.solnera.e_clinicapp.base.bean;

public class VerifyCodeBean {
    private String yzm;
    private String timestamp;
    private String phone;

    /**
     * Takes timestamp first and yzm second, the reverse of the three-argument constructor, and
     * leaves phone null; both are Strings, so swapped arguments compile without error.
     */
    public VerifyCodeBean(String timestamp,String yzm){
        this.timestamp=timestamp;
        this.yzm=yzm;
    }

    /**
     * No no-argument constructor exists, so every instance must be built through one of these two.
     */
    public VerifyCodeBean(String yzm,String timestamp,String phone){
        this.yzm=yzm;
        this.timestamp=timestamp;
        this.phone=phone;
    }

    public String getPhone() {
        return phone;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getYzm() {
        return yzm;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setYzm(String yzm) {
        this.yzm = yzm;
    }
}
