/*
 * Holds the outcome of an image upload as three strings (error, errmsg and imgpath), with plain
 * getters, setters and a toString that prints all three.
 */
package com.solnera.e_clinicapp.base.bean;

public class UploadPicBean {

    private String errmsg;
    private String error;
    private String imgpath;

    public String getErrmsg() {
        return errmsg;
    }

    public String getError() {
        return error;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    @Override
    public String toString() {
        // Prints error, imgpath, then errmsg, not in field order; a null prints inside the quotes
        // as error='null'.
        return "UploadPicBean{" +
                "error='" + error + '\'' +
                ", imgpath='" + imgpath + '\'' +
                ", errmsg='" + errmsg + '\'' +
                '}';
    }
}
