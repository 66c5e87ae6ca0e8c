/*
 * Holds a disease entry with an int TId, a TName and an int IsHot flag, along with getters,
 * setters and a toString.
 */
package com.solnera.e_clinicapp.doctor.bean;

public class IDiseaseBean {

    private int TId;
    private String TName;
    private int IsHot;

    public IDiseaseBean() {
    }

    /**
     * The argument order is TId, isHot, TName, which differs from the field order, so positional
     * callers must pass the flag second.
     */
    public IDiseaseBean(int TId, int isHot, String TName) {
        this.TId = TId;
        IsHot = isHot;
        this.TName = TName;
    }

    public int getIsHot() {
        return IsHot;
    }

    public int getTId() {
        return TId;
    }

    public String getTName() {
        return TName;
    }

    public void setIsHot(int isHot) {
        IsHot = isHot;
    }

    public void setTId(int TId) {
        this.TId = TId;
    }

    public void setTName(String TName) {
        this.TName = TName;
    }

    @Override
    public String toString() {
        return "IDiseaseBean{" +
                "TId=" + TId +
                ", IsHot=" + IsHot +
                ", TName='" + TName + '\'' +
                '}';
    }
}
