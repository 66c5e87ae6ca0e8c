/*
 * Holds one doctor's account and profile data as a mutable, Serializable value: integer ids and
 * counters, plus text for contact, workplace, title, region, wallet and a chat group id. Four
 * constructors fill different subsets of fields and leave the rest at null or 0. A caller must
 * therefore know which constructor or setters produced an instance before trusting a field. Every
 * field has a plain getter and setter, and toString joins all of them into one line.
 */
package com.solnera.e_clinicapp.base.bean;

import java.io.Serializable;

public class DoctorBean implements Serializable{
    /**
     * Primitive int, so it reads 0 rather than null on instances built by the no-argument or
     * two-argument constructor.
     */
    private int DId;
    private String DNumber;
    private String DImage;
    private String DPhone;
    private String DName;
    private String DPwd;
    private String DHospital;
    private String DRoom;
    /**
     * DGraduation : 啊啊啊啊啊
     * ChatgroupId : 1212121
     */

    private String DGraduation;
    private String ChatgroupId;

    private String DJob;
    private String TName;
    private String DIntrouce;
    private int TId;
    /**
     * No constructor assigns ResidualConsultingNumber through Salary, nor DPhone or TName; they
     * stay 0 or null until a setter runs.
     */
    private int ResidualConsultingNumber;
    private int TotalConsulting;
    private String DocProvince;
    private String DocCity;
    private String DocCounty;
    /**
     * Wallet is text while Salary is an int, so the two cannot be added or compared without
     * converting Wallet first.
     */
    private String Wallet;
    private int Salary;
    public DoctorBean(){}

    /**
     * The parameter order differs from the field order, and most parameters are Strings. Swapping
     * two of them, for example DPwd and DName, still compiles and stores each value in the other's
     * field. DRoom, DPhone and ChatgroupId stay unset.
     */
    public DoctorBean(int DId, String DIntrouce, int TId, String DJob, String DGraduation, String DHospital, String DPwd, String DName, String DImage, String DNumber){
        this.DId = DId;
        this.DIntrouce = DIntrouce;
        this.TId = TId;
        this.DJob = DJob;
        this.DGraduation=DGraduation;
        this.DHospital = DHospital;
        this.DPwd = DPwd;
        this.DName = DName;
        this.DImage = DImage;
        this.DNumber = DNumber;
    }
    /**
     * Same assignments as the ten-argument form, with chatgroupId added last.
     */
    public DoctorBean(int DId, String DIntrouce, int TId, String DJob, String DGraduation, String DHospital, String DPwd, String DName, String DImage, String DNumber,String chatgroupId){
        this.DId = DId;
        this.DIntrouce = DIntrouce;
        this.TId = TId;
        this.DJob = DJob;
        this.DGraduation=DGraduation;
        this.DHospital = DHospital;
        this.DPwd = DPwd;
        this.DName = DName;
        this.DImage = DImage;
        this.DNumber = DNumber;
        this.ChatgroupId=chatgroupId;
    }

    /**
     * Fills only the id, image, name, room, job and introduction; DNumber and DPwd remain null.
     */
    public DoctorBean(int DId,String Image,String Name,String DRoom,String Job, String Introduce) {
        this.DId=DId;
        this.DImage=Image;
        this.DName = Name;
        this.DRoom = DRoom;
        this.DJob = Job;
        this.DIntrouce=Introduce;
    }
    /**
     * Sets just DNumber and DPwd; DId stays 0 and every other String stays null.
     */
    public DoctorBean(String DNumber,String DPwd){
        this.DNumber=DNumber;
        this.DPwd=DPwd;
    }
    public String getChatgroupId() {
        return ChatgroupId;
    }

    public void setChatgroupId(String chatgroupId) {
        ChatgroupId = chatgroupId;
    }

    public String getDGraduation(){
        return DGraduation;
    }

    public void setDGraduation(String DGraduation){
        this.DGraduation = DGraduation;
    }
    public int getDId() {
        return DId;
    }

    public void setDId(int DId) {
        this.DId = DId;
    }

    public String getDNumber() {
        return DNumber;
    }

    public void setDNumber(String DNumber) {
        this.DNumber = DNumber;
    }

    public String getDImage() {
        return DImage;
    }

    public void setDImage(String DImage) {
        this.DImage = DImage;
    }

    public String getDPhone() {
        return DPhone;
    }

    public void setDPhone(String DPhone) {
        this.DPhone = DPhone;
    }

    public String getDName() {
        return DName;
    }

    public void setDName(String DName) {
        this.DName = DName;
    }

    public String getDPwd() {
        return DPwd;
    }

    public void setDPwd(String DPwd) {
        this.DPwd = DPwd;
    }

    public String getDHospital() {
        return DHospital;
    }

    public void setDHospital(String DHospital) {
        this.DHospital = DHospital;
    }

    public String getDRoom() {
        return DRoom;
    }

    public void setDRoom(String DRoom) {
        this.DRoom = DRoom;
    }

    public String getDJob() {
        return DJob;
    }

    public void setDJob(String DJob) {
        this.DJob = DJob;
    }

    public String getTName() {
        return TName;
    }

    public void setTName(String TName) {
        this.TName = TName;
    }

    public String getDIntrouce() {
        return DIntrouce;
    }

    public void setDIntrouce(String DIntrouce) {
        this.DIntrouce = DIntrouce;
    }

    public int getTId() {
        return TId;
    }

    public void setTId(int TId) {
        this.TId = TId;
    }

    /**
     * The accessor pair is spelled getResidualConultingNumber and setResidualConultingNumber,
     * while the field is ResidualConsultingNumber. Code that finds the property through these
     * method names and code that reads the field name therefore see different keys.
     */
    public int getResidualConultingNumber() {
        return ResidualConsultingNumber;
    }

    public void setResidualConultingNumber(int ResidualConultingNumber) {
        this.ResidualConsultingNumber = ResidualConultingNumber;
    }

    public int getTotalConsulting() {
        return TotalConsulting;
    }

    public void setTotalConsulting(int TotalConsulting) {
        this.TotalConsulting = TotalConsulting;
    }

    public String getDocProvince() {
        return DocProvince;
    }

    public void setDocProvince(String DocProvince) {
        this.DocProvince = DocProvince;
    }

    public String getDocCity() {
        return DocCity;
    }

    public void setDocCity(String DocCity) {
        this.DocCity = DocCity;
    }

    public String getDocCounty() {
        return DocCounty;
    }

    public void setDocCounty(String DocCounty) {
        this.DocCounty = DocCounty;
    }

    public String getWallet() {
        return Wallet;
    }

    public void setWallet(String Wallet) {
        this.Wallet = Wallet;
    }

    public int getSalary() {
        return Salary;
    }

    public void setSalary(int Salary) {
        this.Salary = Salary;
    }

    @Override
    public String toString() {
        // Fields print in declaration order except DGraduation and ChatgroupId, which come last.
        // String values are wrapped in single quotes, and null ones print as null.
        return "DoctorBean{" +
                "DId=" + DId +
                ", DNumber='" + DNumber + '\'' +
                ", DImage='" + DImage + '\'' +
                ", DPhone='" + DPhone + '\'' +
                ", DName='" + DName + '\'' +
                ", DPwd='" + DPwd + '\'' +
                ", DHospital='" + DHospital + '\'' +
                ", DRoom='" + DRoom + '\'' +
                ", DJob='" + DJob + '\'' +
                ", TName='" + TName + '\'' +
                ", DIntrouce='" + DIntrouce + '\'' +
                ", TId=" + TId +
                ", ResidualConsultingNumber=" + ResidualConsultingNumber +
                ", TotalConsulting=" + TotalConsulting +
                ", DocProvince='" + DocProvince + '\'' +
                ", DocCity='" + DocCity + '\'' +
                ", DocCounty='" + DocCounty + '\'' +
                ", Wallet='" + Wallet + '\'' +
                ", Salary=" + Salary +
                ", DGraduation='" + DGraduation + '\'' +
                ", ChatgroupId='" + ChatgroupId + '\'' +
                '}';
    }


}
