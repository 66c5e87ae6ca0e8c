/*
 * Carries one user's profile: phone, password, name, numeric id, age, sex, height, weight, image,
 * address, free-text history and information fields, and a list of IllRecordBean entries. Three
 * constructors fill different subsets of the fields, and plain getters and setters read and
 * replace any single field. It implements Serializable, so it can go through Java serialization
 * only if the IllRecord list and every element in it are serializable as well.
 */
package com.solnera.e_clinicapp.base.bean;

import com.solnera.e_clinicapp.doctor.bean.IllRecordBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * changing a field changes that value, and data serialized before the change then fails to read
 * with InvalidClassException.
 */
public class UserBean implements Serializable {

    private String FamilyMedicalHistory;         //既往病史
    /**
     * No constructor sets this list, so it stays null after any constructor until setIllRecord is
     * called.
     */
    private List<IllRecordBean> IllRecord;
    private String Location;                     //患者所在地址
    private String OtherInformation;             //其他信息
    private String PersonalInformation;          //个人信息
    private String Tall;                         //身高
    private String UAge;                         //年龄
    private String UExample;                     //备用字段
    /**
     * A primitive int, so any constructor that does not take it leaves UId at 0.
     */
    private int UId;                             //用户Id
    private String UImage;                       //用户图像
    private String UName;                        //用户姓名
    private String UPhone;                       //用户手机号
    private String UPwd;                         //用户密码
    private String USex;                         //用户性别
    private String Weight;                       //体重

    public UserBean(){}

    /**
     * Fills only phone and password; every other String stays null, UId stays 0 and IllRecord
     * stays null.
     */
    public UserBean(String UPhone,String UPwd){
        this.UPhone=UPhone;
        this.UPwd=UPwd;
    }

    /**
     * Fills name, phone and password; all other fields keep their defaults.
     */
    public UserBean(String UName,String UPhone,String UPwd){
        this.UName=UName;
        this.UPhone=UPhone;
        this.UPwd=UPwd;
    }

    /**
     * Parameters do not follow field order: UPhone comes before UName, and both are Strings, so
     * swapping them at a call site compiles without error. IllRecord is not a parameter and stays
     * null.
     */
    public UserBean(String FamilyMedicalHistory, String Location,String OtherInformation,
                    String PersonalInformation,String Tall,String UAge,
                    String UExample,int UId,String UImage,String UPhone,
                    String UName,String UPwd,String USex,String Weight){
        this.FamilyMedicalHistory=FamilyMedicalHistory;
        this.Location=Location;
        this.OtherInformation=OtherInformation;
        this.PersonalInformation=PersonalInformation;
        this.Tall=Tall;
        this.UAge=UAge;
        this.UExample=UExample;
        this.UId=UId;
        this.UImage=UImage;
        this.UPhone=UPhone;
        this.UName=UName;
        this.UPwd=UPwd;
        this.USex=USex;
        this.Weight=Weight;
    }

    public String getFamilyMedicalHistory() {
        return FamilyMedicalHistory;
    }

    /**
     * Returns the stored list reference itself, so a caller that changes the list also changes
     * what this bean holds.
     */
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

    @Override
    public String toString() {
        // Labels the output CustomerBean, not UserBean, and prints all 15 fields in its own order;
        // the list appears through its own toString, or as null when unset.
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
