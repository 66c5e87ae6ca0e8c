/*
 * Mutable record of an integer HId and five strings named HWriter, HTitle, HContent, HImage and
 * HType, with a getter and setter for each and a toString that lists all six.
 */
package com.solnera.e_clinicapp.customer.bean;

import java.io.Serializable;

/**
 * Holds only an int and Strings, so Java serialization can write an instance whole; no constructor
 * is declared, so HId starts at 0 and the strings at null.
 */
public class HealthInfoBean implements Serializable {

    private int HId;
    private String HWriter;
    private String HTitle;
    private String HContent;
    private String HImage;
    private String HType;

    public String getHContent() {
        return HContent;
    }

    public int getHId() {
        return HId;
    }

    public String getHImage() {
        return HImage;
    }

    public String getHTitle() {
        return HTitle;
    }

    public String getHType() {
        return HType;
    }

    public String getHWriter() {
        return HWriter;
    }

    public void setHContent(String HContent) {
        this.HContent = HContent;
    }

    public void setHId(int HId) {
        this.HId = HId;
    }

    public void setHImage(String HImage) {
        this.HImage = HImage;
    }

    public void setHTitle(String HTitle) {
        this.HTitle = HTitle;
    }

    public void setHType(String HType) {
        this.HType = HType;
    }

    public void setHWriter(String HWriter) {
        this.HWriter = HWriter;
    }

    @Override
    public String toString() {
        return "HealthInfoBean{" +
                "HId=" + HId +
                ", HWriter='" + HWriter + '\'' +
                ", HTitle='" + HTitle + '\'' +
                ", HContent='" + HContent + '\'' +
                ", HImage='" + HImage + '\'' +
                ", HType='" + HType + '\'' +
                '}';
    }
}
