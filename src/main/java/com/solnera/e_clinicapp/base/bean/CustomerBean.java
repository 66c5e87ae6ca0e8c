/*
 * Holds one user's profile: id, sex, age, phone, password, image, intro, name, location, height,
 * weight, free-text information and a list of IllRecordBean records. ContentApplication keeps one
 * instance through setCustomerBean. Every field but UId and the record list is a String, including
 * age, height and weight, so no numeric check happens here. The class is Serializable without a
 * serialVersionUID. Serializing an instance whose IllRecord list is non-null also requires
 * IllRecordBean to be serializable.
 */
package com.solnera.e_clinicapp.base.bean;

import com.solnera.e_clinicapp.doctor.bean.IllRecordBean;

import java.io.Serializable;
import java.util.List;

public class CustomerBean implements Serializable {

    /**
     * FamilyMedicalHistory : string
     * UId : 0
     * USex : string
     * UAge : string
     * UPhone : string
     * UPwd : string
     * UImage : string
     * UExample : string
     * UName : string
     * Location : string
     * Tall : string
     * Weight : string
     * PersonalInformation : string
     * OtherInformation : string
     * IllRecord : [{"IId":0,"UId":0,"ITime":"string","IImage":"string","IContent":"string","PId":0}]
     */

    private String FamilyMedicalHistory;  //家族病型
    /**
     * Stays 0 unless the fourteen-argument constructor or setUId sets it.
     */
    private int UId;  //用户id
    private String USex; //性别
    private String UAge; //年龄
    private String UPhone;//手机号码
    private String UPwd;//密码
    private String UImage; //用户头像图片
    private String UExample; //用户简介
    private String UName;
    private String Location;//地址
    private String Tall; //身高
    private String Weight; //体重
    private String PersonalInformation; //个人信息
    private String OtherInformation; //其他信息
    /**
     * No constructor sets this list. It stays null until setIllRecord, which stores the caller's
     * list by reference.
     */
    private List<IllRecordBean> IllRecord; //病例记录

    public CustomerBean(){}

    /**
     * Sets only phone and password; every other field keeps its default.
     */
    public CustomerBean(String phone, String pwd){
        this.UPhone = phone;
        this.UPwd = pwd;
    }

    /**
     * Sets the name as well as the phone and password; the rest stay at their defaults.
     */
    public CustomerBean(String name, String phone, String pwd){
        this.UName = name;
        this.UPhone = phone;
        this.UPwd = pwd;
    }

    /**
     * The parameters run in a different order from the fields, and thirteen of the fourteen are
     * Strings, so swapped arguments such as UPhone and UName still compile. IllRecord is not among
     * them and stays null.
     */
    public CustomerBean(String FamilyMedicalHsitory, String Location, String OtherInformation,
                        String PersonalInformation, String Tall, String UAge, String UExample,
                        int UId, String UImage, String UPhone, String UName, String UPwd, String USex,
                        String Weight
                        ) {
        this.FamilyMedicalHistory = FamilyMedicalHsitory;
        this.Location = Location;
        this.OtherInformation = OtherInformation;
        this.PersonalInformation = PersonalInformation;
        this.Tall = Tall;
        this.UAge = UAge;
        this.UExample = UExample;
        this.UId = UId;
        this.UImage = UImage;
        this.UPhone = UPhone;
        this.UName = UName;
        this.UPwd = UPwd;
        this.USex = USex;
        this.Weight = Weight;
    }

    public String getFamilyMedicalHistory() {
        return FamilyMedicalHistory;
    }

    public List<IllRecordBean> getIllRecord() {
        return IllRecord;
    }

    public String getLocation() {
        return Location;
    }

    public String getOtherInformation() {
        return OtherInformation;
    }

    public String getPersonalInformation() {
        return PersonalInformation;
    }

    public String getTall() {
        return Tall;
    }

    public String getUAge() {
        return UAge;
    }

    public String getUExample() {
        return UExample;
    }

    public int getUId() {
        return UId;
    }

    public String getUImage() {
        return UImage;
    }

    public String getUName() {
        return UName;
    }

    public String getUPhone() {
        return UPhone;
    }

    public String getUPwd() {
        return UPwd;
    }

    public String getUSex() {
        return USex;
    }

    public String getWeight() {
        return Weight;
    }

    public void setFamilyMedicalHistory(String FamilyMedicalHistory) {
        this.FamilyMedicalHistory = FamilyMedicalHistory;
    }

    public void setIllRecord(List<IllRecordBean> IllRecord) {
        this.IllRecord = IllRecord;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public void setOtherInformation(String OtherInformation) {
        this.OtherInformation = OtherInformation;
    }

    public void setPersonalInformation(String PersonalInformation) {
        this.PersonalInformation = PersonalInformation;
    }

    public void setTall(String Tall) {
        this.Tall = Tall;
    }

    public void setUAge(String UAge) {
        this.UAge = UAge;
    }

    public void setUExample(String UExample) {
        this.UExample = UExample;
    }

    public void setUId(int UId) {
        this.UId = UId;
    }

    public void setUImage(String UImage) {
        this.UImage = UImage;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    public void setUPhone(String UPhone) {
        this.UPhone = UPhone;
    }

    public void setUPwd(String UPwd) {
        this.UPwd = UPwd;
    }

    public void setUSex(String USex) {
        this.USex = USex;
    }

    public void setWeight(String Weight) {
        this.Weight = Weight;
    }

    /**
     * Prints every field, and prints each IllRecordBean through its own toString.
     */
    @Override
    public String toString() {
        return "CustomerBean{" +
                "FamilyMedicalHistory='" + FamilyMedicalHistory + '\'' +
                ", UId=" + UId +
                ", USex='" + USex + '\'' +
                ", UAge='" + UAge + '\'' +
                ", UPhone='" + UPhone + '\'' +
                ", UPwd='" + UPwd + '\'' +
                ", UImage='" + UImage + '\'' +
                ", UExample='" + UExample + '\'' +
                ", UName='" + UName + '\'' +
                ", Location='" + Location + '\'' +
                ", Tall='" + Tall + '\'' +
                ", Weight='" + Weight + '\'' +
                ", PersonalInformation='" + PersonalInformation + '\'' +
                ", OtherInformation='" + OtherInformation + '\'' +
                ", IllRecord=" + IllRecord +
                '}';
    }
}
