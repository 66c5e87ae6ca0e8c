/*
 * Holds a province id, a name and its list of CityBean entries, with accessors and a toString.
 */
package com.solnera.e_clinicapp.base.bean;

import java.util.List;

public class ProvinceBean {
    /**
     * pid : 2
     * name : 四川
     * city : [{"c_id":610,"name":"乐山"}]
     */

    private int pId;
    private String name;
    private List<CityBean> city;

    public ProvinceBean(){}
    /**
     * Stores the given list reference directly and leaves pId at 0.
     */
    public ProvinceBean(String name,List<CityBean>city){
        this.name=name;
        this.city=city;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    @Override
    public String toString() {
        // The city part prints through List.toString, which calls each element's toString.
        return "ProvinceBean{" +
                "pId=" + pId +
                ", name='" + name + '\'' +
                ", city=" + city +
                '}';
    }
}
