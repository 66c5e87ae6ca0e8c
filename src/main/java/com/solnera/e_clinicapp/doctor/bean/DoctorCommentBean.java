/*
 * Holds one comment: an int CId, the commenter's name and image, the content text and a time kept
 * as a plain string. toString lists all of them.
 */
package com.solnera.e_clinicapp.doctor.bean;

public class DoctorCommentBean {

    private int CId;
    private String UName;
    private String Content;
    private String Time;
    private String UImage;

    /**
     * The accessor pair is spelled getCid and setCid even though the field is CId, so callers must
     * use this spelling.
     */
    public int getCid() {
        return CId;
    }

    public String getContent() {
        return Content;
    }

    public String getTime() {
        return Time;
    }

    public String getUImage() {
        return UImage;
    }

    public String getUName() {
        return UName;
    }

    public void setCid(int cid) {
        this.CId = cid;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    /**
     * Time is stored as the raw string given, with no parsing or format check.
     */
    public void setTime(String time) {
        Time = time;
    }

    public void setUImage(String UImage) {
        this.UImage = UImage;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    @Override
    public String toString() {
        return "DoctorCommentBean{" +
                "CId=" + CId +
                ", UName='" + UName + '\'' +
                ", Content='" + Content + '\'' +
                ", Time='" + Time + '\'' +
                ", UImage='" + UImage + '\'' +
                '}';
    }
}
