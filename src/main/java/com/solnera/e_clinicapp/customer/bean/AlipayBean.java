/*
 * Pairs a DNumber string with an integer UId; the only constructor needs both, and each can be
 * read or replaced later through its accessor.
 */
package com.solnera.e_clinicapp.customer.bean;

public class AlipayBean {
    private String DNumber;
    private int UId;

    public AlipayBean(String DNumber,int UId){
        this.DNumber=DNumber;
        this.UId=UId;
    }

    public String getDNumber() {
        return DNumber;
    }

    public int getUId() {
        return UId;
    }

    public void setDNumber(String DNumber) {
        this.DNumber = DNumber;
    }

    public void setUId(int UId) {
        this.UId = UId;
    }
}
