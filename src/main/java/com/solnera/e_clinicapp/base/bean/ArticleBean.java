/*
 * Holds one article's id, title, content, image, type name, writer and time. The fields are public
 * and also have getters and setters, so both routes read the same value. It implements
 * Serializable without declaring serialVersionUID. The default identifier is therefore derived
 * from the class shape, and changing the fields can stop older serialized copies from loading.
 */
package com.solnera.e_clinicapp.base.bean;

import java.io.Serializable;

public class ArticleBean implements Serializable {


    /**
     * HId : 2
     * HTitle : asasaa
     * HContent : asasas
     * HImage : asasa
     * HTName : 热门资讯
     * HWriter : asasasas
     * HTime : asasasa
     */

    public int HId;
    public String HTitle;
    public String HContent;
    public String HImage;
    public String HTName;
    public String HWriter;
    /**
     * The time is kept as text; nothing here parses or checks it.
     */
    public String HTime;

    public String getHContent() {
        return HContent;
    }

    public int getHId() {
        return HId;
    }

    public String getHImage() {
        return HImage;
    }

    public String getHTName() {
        return HTName;
    }

    public String getHTime() {
        return HTime;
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

    public void setHId(int HId) {
        this.HId = HId;
    }

    public void setHImage(String HImage) {
        this.HImage = HImage;
    }

    public void setHTName(String HTName) {
        this.HTName = HTName;
    }

    public void setHTime(String HTime) {
        this.HTime = HTime;
    }

    public void setHTitle(String HTitle) {
        this.HTitle = HTitle;
    }

    public void setHWriter(String HWriter) {
        this.HWriter = HWriter;
    }

    /**
     * ArticleApiImpl.loadArticles logs the whole list, and the list's string form calls this
     * method for each element.
     */
    @Override
    public String toString() {
        return "ArticleBean{" +
                "HId=" + HId +
                ", HTitle='" + HTitle + '\'' +
                ", HContent='" + HContent + '\'' +
                ", HImage='" + HImage + '\'' +
                ", HTName='" + HTName + '\'' +
                ", HWriter='" + HWriter + '\'' +
                ", HTime='" + HTime + '\'' +
                '}';
    }
}
