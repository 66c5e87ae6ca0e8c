/*
 * Flat record of one filled-in form: two ints, QId and Age, and twenty String fields for name,
 * phone, address, sex, IsMarried, LastPeriod, a Describe text, the images AchePlaceImg and
 * TongueImg, five option answers, IsFirst, BPressure, HRate, AHeat, Weight and Anamnesis.
 * Measurements such as BPressure and Weight are kept as Strings, so any number parsing or range
 * checking happens outside this class. Values can be set through the setters or by direct field
 * access, since every field is public.
 */
package com.solnera.e_clinicapp.customer.bean;

import java.io.Serializable;

/**
 * Every field is an int or a String, so the whole form can pass through Java serialization as one
 * object; no constructor is declared, so QId and Age start at 0 and every String at null.
 */
public class Question implements Serializable{

    /**
     * Each field is public and also has a getter and setter, so writes through either path reach
     * the same storage; the setters do no checking of their own.
     */
    public int QId;
    public String Name;
    public String Phone;
    public String Address;
    public String Sex;
    public int Age;
    /**
     * IsMarried, like IsFirst further down, is a String rather than a boolean, so its accepted
     * values are whatever the code writing and reading it agree on, and it is null until set.
     */
    public String IsMarried;
    public String LastPeriod;
    public String Describe;
    public String AchePlaceImg;
    public String OptionA;
    public String OptionB;
    public String OptionC;
    public String OptionD;
    public String OptionE;
    public String TongueImg;
    public String IsFirst;
    public String BPressure;
    public String HRate;
    public String AHeat;
    public String Weight;
    public String Anamnesis;

    public String getAHeat() {
        return AHeat;
    }

    public String getAchePlaceImg() {
        return AchePlaceImg;
    }

    public String getAddress() {
        return Address;
    }

    public int getAge() {
        return Age;
    }

    public String getAnamnesis() {
        return Anamnesis;
    }

    public String getBPressure() {
        return BPressure;
    }

    public String getDescribe() {
        return Describe;
    }

    public String getHRate() {
        return HRate;
    }

    public String getIsFirst() {
        return IsFirst;
    }

    public String getIsMarried() {
        return IsMarried;
    }

    public String getLastPeriod() {
        return LastPeriod;
    }

    public String getName() {
        return Name;
    }

    public String getOptionA() {
        return OptionA;
    }

    public String getOptionB() {
        return OptionB;
    }

    public String getOptionC() {
        return OptionC;
    }

    public String getOptionD() {
        return OptionD;
    }

    public String getOptionE() {
        return OptionE;
    }

    public String getPhone() {
        return Phone;
    }

    public int getQId() {
        return QId;
    }

    public String getSex() {
        return Sex;
    }

    public String getTongueImg() {
        return TongueImg;
    }

    public String getWeight() {
        return Weight;
    }

    public void setAHeat(String AHeat) {
        this.AHeat = AHeat;
    }

    /**
     * The parameter starts lower-case, so the bare AchePlaceImg is the field; the other setters
     * with lower-case parameters work the same way, and renaming a parameter to the field's exact
     * name would turn the line into a self-assignment.
     */
    public void setAchePlaceImg(String achePlaceImg) {
        AchePlaceImg = achePlaceImg;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setAge(int age) {
        Age = age;
    }

    public void setAnamnesis(String anamnesis) {
        Anamnesis = anamnesis;
    }

    public void setBPressure(String BPressure) {
        this.BPressure = BPressure;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public void setHRate(String HRate) {
        this.HRate = HRate;
    }

    public void setIsFirst(String isFirst) {
        IsFirst = isFirst;
    }

    public void setIsMarried(String isMarried) {
        IsMarried = isMarried;
    }

    public void setLastPeriod(String lastPeriod) {
        LastPeriod = lastPeriod;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOptionA(String optionA) {
        OptionA = optionA;
    }

    public void setOptionB(String optionB) {
        OptionB = optionB;
    }

    public void setOptionC(String optionC) {
        OptionC = optionC;
    }

    public void setOptionD(String optionD) {
        OptionD = optionD;
    }

    public void setOptionE(String optionE) {
        OptionE = optionE;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setQId(int QId) {
        this.QId = QId;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public void setTongueImg(String tongueImg) {
        TongueImg = tongueImg;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    @Override
    public String toString() {
        // Lists all twenty-two fields in declaration order; QId and Age print bare while every
        // String is quoted, so an unset String shows as 'null'.
        return "Question{" +
                "QId=" + QId +
                ", Name='" + Name + '\'' +
                ", Phone='" + Phone + '\'' +
                ", Address='" + Address + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Age=" + Age +
                ", IsMarried='" + IsMarried + '\'' +
                ", LastPeriod='" + LastPeriod + '\'' +
                ", Describe='" + Describe + '\'' +
                ", AchePlaceImg='" + AchePlaceImg + '\'' +
                ", OptionA='" + OptionA + '\'' +
                ", OptionB='" + OptionB + '\'' +
                ", OptionC='" + OptionC + '\'' +
                ", OptionD='" + OptionD + '\'' +
                ", OptionE='" + OptionE + '\'' +
                ", TongueImg='" + TongueImg + '\'' +
                ", IsFirst='" + IsFirst + '\'' +
                ", BPressure='" + BPressure + '\'' +
                ", HRate='" + HRate + '\'' +
                ", AHeat='" + AHeat + '\'' +
                ", Weight='" + Weight + '\'' +
                ", Anamnesis='" + Anamnesis + '\'' +
                '}';
    }
}
