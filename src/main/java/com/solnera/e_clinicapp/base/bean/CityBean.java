/*
 * Holds a city's id, name, letter and county names as plain strings. The two-argument constructor
 * sets only name and county, so cId stays 0 and ec_letter stays null until their setters run.
 */
package com.solnera.e_clinicapp.base.bean;

import java.util.List;

public class CityBean {


    private String name;
    /**
     * Both the constructor and setCounty store this by reference, so later changes to the caller's
     * list show up here.
     */
    private List<String> county;
    private int cId;
    private String ec_letter;


    public CityBean(){}

    public CityBean(String name, List<String> county) {
        this.name = name;
        this.county = county;
    }

    public List<String> getCounty() {
        return county;
    }

    public String getEc_letter() {
        return ec_letter;
    }

    public String getName() {
        return name;
    }

    public int getcId() {
        return cId;
    }

    public void setCounty(List<String> county) {
        this.county = county;
    }

    public void setEc_letter(String ec_letter) {
        this.ec_letter = ec_letter;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    @Override
    public String toString() {
        return "CityBean{" +
                "cId=" + cId +
                ", name='" + name + '\'' +
                ", ec_letter='" + ec_letter + '\'' +
                ", county=" + county +
                '}';
    }
}
