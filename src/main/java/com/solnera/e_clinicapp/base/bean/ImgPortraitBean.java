/*
 * Serializable holder for an image path plus error and errmsg strings; with only the default
 * constructor, all three start null.
 */
package com.solnera.e_clinicapp.base.bean;

import java.io.Serializable;

public class ImgPortraitBean implements Serializable {
    /**
     * imgpath : http://203.0.113.10:8080/tt666/userheadimage/nodatalist.jpg
     * error :
     * errmsg :
     */

    private String imgpath;
    /**
     * error is text, not a flag or number, so callers decide what an empty or null value means.
     */
    private String error;
    private String errmsg;

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
