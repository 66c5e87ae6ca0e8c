/*
 * Holds one entry made of an integer CId and UId, a DNumber string, a Content text and a Time
 * string, all supplied together by the only constructor and changeable later through setters.
 */
package com.solnera.e_clinicapp.customer.bean;

public class SimpleComment {
    private int CId;
    private int UId;
    private String DNumber;
    private String Content;
    /**
     * Time is stored as the String given, with no parsing or format check, so its format is
     * whatever the caller passes in.
     */
    private String Time;

    public SimpleComment(int CId,int UId,String DNumber,String Content,String Time){
        this.CId=CId;
        this.UId=UId;
        this.DNumber=DNumber;
        this.Content=Content;
        this.Time=Time;
    }

    public int getCId() {
        return CId;
    }

    public String getContent() {
        return Content;
    }

    public String getDNumber() {
        return DNumber;
    }

    public String getTime() {
        return Time;
    }

    public int getUId() {
        return UId;
    }

    public void setCId(int CId) {
        this.CId = CId;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setDNumber(String DNumber) {
        this.DNumber = DNumber;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setUId(int UId) {
        this.UId = UId;
    }
}
