/*
 * Holds a county's id and name together with its list of HospitalBean entries. The three-argument
 * constructor sets all fields. The list is stored by reference, and toString prints it by calling
 * each HospitalBean's own toString.
 */
package com.solnera.e_clinicapp.base.bean;

import java.util.List;

public class CountyBean {


    /**
     * coId : 888
     * county : 大岸乡
     */

    private int coId;
    private String county;
    /**
     * Not part of the sample block above; it stays null until a constructor or setHospitalList
     * provides it.
     */
    private List<HospitalBean> hospitalList;

    public CountyBean(){}

    public CountyBean(int coId, String county, List<HospitalBean> hospitalList) {
        this.coId = coId;
        this.county = county;
        this.hospitalList = hospitalList;
    }

    public int getCoId() {
        return coId;
    }

    public String getCounty() {
        return county;
    }

    public List<HospitalBean> getHospitalList() {
        return hospitalList;
    }

    public void setCoId(int coId) {
        this.coId = coId;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setHospitalList(List<HospitalBean> hospitalList) {
        this.hospitalList = hospitalList;
    }

    @Override
    public String toString() {
        return "CountyBean{" +
                "coId=" + coId +
                ", county='" + county + '\'' +
                ", hospitalList=" + hospitalList +
                '}';
    }
}
