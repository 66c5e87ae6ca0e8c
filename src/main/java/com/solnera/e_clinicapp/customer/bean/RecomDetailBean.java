/*
 * Groups location strings for province, city and county, a DHospital string, a RecommendChoose
 * value, an integer TId and the paging values pageSize and pageIndex into one mutable object.
 */
package com.solnera.e_clinicapp.customer.bean;

import com.solnera.e_clinicapp.base.enums.RecommendChoose;

public class RecomDetailBean {

    //省
    private String DocProvince;
    //市
    private String DocCity;
    //县
    private String DocCounty;
    private RecommendChoose choose;
    private String DHospital;
    //page大小
    private int pageSize;
    private int TId;
    //页码
    private int pageIndex;

    /**
     * The no-argument form leaves every String and choose null and all three ints at 0.
     */
    public RecomDetailBean(){}

    /**
     * Sets every field except pageIndex, which stays 0 until setPageIndex is called, so the page
     * index in use is 0 unless a caller changes it afterwards.
     */
    public RecomDetailBean(String DocProvince, String DocCity, String DocCounty, String DHospital,
                           RecommendChoose choose, int pageSize, int TId) {
        this.DocProvince = DocProvince;
        this.DocCity = DocCity;
        this.DocCounty = DocCounty;
        this.choose=choose;
        this.DHospital = DHospital;
        this.pageSize = pageSize;
        this.TId = TId;
    }

    public RecommendChoose getChoose() {
        return choose;
    }

    public String getDHospital() {
        return DHospital;
    }

    public String getDocCity() {
        return DocCity;
    }

    public String getDocCounty() {
        return DocCounty;
    }

    public String getDocProvince() {
        return DocProvince;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTId() {
        return TId;
    }

    public void setChoose(RecommendChoose choose) {
        this.choose = choose;
    }

    public void setDHospital(String DHospital) {
        this.DHospital = DHospital;
    }

    /**
     * The parameter is lower-case docCity, so the bare DocCity is the field; setDocCounty and
     * setDocProvince rely on the same case difference, and a parameter with the field's exact name
     * would assign only to itself.
     */
    public void setDocCity(String docCity) {
        DocCity = docCity;
    }

    public void setDocCounty(String docCounty) {
        DocCounty = docCounty;
    }

    public void setDocProvince(String docProvince) {
        DocProvince = docProvince;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTId(int TId) {
        this.TId = TId;
    }
}
