/*
 * Holds one article with a generated HId, a title, content, an image, an int HTId and a writer,
 * and prints them all through toString.
 */
package com.solnera.e_clinicapp.doctor.bean;

import java.util.UUID;

public class ArticleBean {

    /**
     * Each instance gets a fresh random UUID, and there is no setter, so the id stays fixed for
     * the object's life.
     */
    private String HId = UUID.randomUUID().toString();
    /**
     * Text fields start as empty strings rather than null, so an untouched article returns "" from
     * its getters. HTId starts at 0.
     */
    private String HTitle = "";
    private String HContent = "";
    private String HImage = "";
    private int HTId;
    private String HWriter = "";

    public String getHContent() {
        return HContent;
    }

    public String getHId() {
        return HId;
    }

    public String getHImage() {
        return HImage;
    }

    public int getHTId() {
        return HTId;
    }

    public String getHTitle() {
        return HTitle;
    }

    public String getHWriter() {
        return HWriter;
    }

    public void setHContent(String HContent) {
        this.HContent = HContent;
    }

    public void setHImage(String HImage) {
        this.HImage = HImage;
    }

    public void setHTId(int HTId) {
        this.HTId = HTId;
    }

    public void setHTitle(String HTitle) {
        this.HTitle = HTitle;
    }

    public void setHWriter(String HWriter) {
        this.HWriter = HWriter;
    }

    @Override
    public String toString() {
        return "ArticleBean{" +
                "HId='" + HId + '\'' +
                ", HTitle='" + HTitle + '\'' +
                ", HContent='" + HContent + '\'' +
                ", HImage='" + HImage + '\'' +
                ", HTId=" + HTId +
                ", HWriter='" + HWriter + '\'' +
                '}';
    }
}
