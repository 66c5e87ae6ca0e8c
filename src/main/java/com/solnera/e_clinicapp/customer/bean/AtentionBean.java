/*
 * Mutable holder for an integer DId, a DNumber string, text fields for image, name, hospital,
 * room, job and DIntrouce, and an integer CommId. No constructor is declared, so a new instance
 * starts with both ints at 0 and every String null until the setters run.
 */
package com.solnera.e_clinicapp.customer.bean;

public class AtentionBean {

    private int DId;
    private String DNumber;
    private String DImage;
    private String DName;
    private String DHospital;
    private String DRoom;
    private String DJob;
    private String DIntrouce;
    private int CommId;

    public int getCommId() {
        return CommId;
    }

    public String getDHospital() {
        return DHospital;
    }

    public int getDId() {
        return DId;
    }

    public String getDImage() {
        return DImage;
    }

    public String getDIntrouce() {
        return DIntrouce;
    }

    public String getDJob() {
        return DJob;
    }

    public String getDName() {
        return DName;
    }

    public String getDNumber() {
        return DNumber;
    }

    public String getDRoom() {
        return DRoom;
    }

    /**
     * The parameter is lower-case commId, so the bare CommId on the left is the field; giving the
     * parameter the field's exact name would make this line assign the parameter to itself.
     */
    public void setCommId(int commId) {
        CommId = commId;
    }

    public void setDHospital(String DHospital) {
        this.DHospital = DHospital;
    }

    public void setDId(int DId) {
        this.DId = DId;
    }

    public void setDImage(String DImage) {
        this.DImage = DImage;
    }

    public void setDIntrouce(String DIntrouce) {
        this.DIntrouce = DIntrouce;
    }

    public void setDJob(String DJob) {
        this.DJob = DJob;
    }

    public void setDName(String DName) {
        this.DName = DName;
    }

    public void setDNumber(String DNumber) {
        this.DNumber = DNumber;
    }

    public void setDRoom(String DRoom) {
        this.DRoom = DRoom;
    }

    @Override
    public String toString() {
        // DNumber is printed without quotes while the other String fields are quoted, so a null
        // DNumber shows as DNumber=null and an empty one as DNumber=, with nothing between.
        return "AtentionBean{" +
                "DId=" + DId +
                ", DNumber=" + DNumber +
                ", DImage='" + DImage + '\'' +
                ", DName='" + DName + '\'' +
                ", DHospital='" + DHospital + '\'' +
                ", DRoom='" + DRoom + '\'' +
                ", DJob='" + DJob + '\'' +
                ", DIntrouce='" + DIntrouce + '\'' +
                ", CommId=" + CommId +
                '}';
    }
}
