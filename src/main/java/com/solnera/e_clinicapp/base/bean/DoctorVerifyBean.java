/*
 * Holds an int RId and seven String image fields, each with a plain getter and setter. With no
 * declared constructor, a fresh instance has RId 0 and every image field null. The field names
 * match the keys in the sample block, so name-based mapping can fill them directly.
 */
package com.solnera.e_clinicapp.base.bean;

public class DoctorVerifyBean {

    /**
     * RId : 0
     * DocImg :
     * DocIDCardImg :
     * DocIDCardImgBack :
     * DocQualifiedImg :
     * DocWorkCardImg :
     * DocProImg :
     * DocImgColl :
     */

    private int RId;
    /**
     * Each image field stores the given text unchecked and never loads it; an empty string from
     * the source stays empty rather than becoming null.
     */
    private String DocImg;
    private String DocIDCardImg;
    private String DocIDCardImgBack;
    private String DocQualifiedImg;
    private String DocWorkCardImg;
    private String DocProImg;
    private String DocImgColl;

    public int getRId() {
        return RId;
    }

    public void setRId(int RId) {
        this.RId = RId;
    }

    public String getDocImg() {
        return DocImg;
    }

    public void setDocImg(String DocImg) {
        this.DocImg = DocImg;
    }

    public String getDocIDCardImg() {
        return DocIDCardImg;
    }

    public void setDocIDCardImg(String DocIDCardImg) {
        this.DocIDCardImg = DocIDCardImg;
    }

    public String getDocIDCardImgBack() {
        return DocIDCardImgBack;
    }

    public void setDocIDCardImgBack(String DocIDCardImgBack) {
        this.DocIDCardImgBack = DocIDCardImgBack;
    }

    public String getDocQualifiedImg() {
        return DocQualifiedImg;
    }

    public void setDocQualifiedImg(String DocQualifiedImg) {
        this.DocQualifiedImg = DocQualifiedImg;
    }

    public String getDocWorkCardImg() {
        return DocWorkCardImg;
    }

    public void setDocWorkCardImg(String DocWorkCardImg) {
        this.DocWorkCardImg = DocWorkCardImg;
    }

    public String getDocProImg() {
        return DocProImg;
    }

    public void setDocProImg(String DocProImg) {
        this.DocProImg = DocProImg;
    }

    public String getDocImgColl() {
        return DocImgColl;
    }

    public void setDocImgColl(String DocImgColl) {
        this.DocImgColl = DocImgColl;
    }
}
