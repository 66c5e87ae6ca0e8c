/*
 * Carries one page of recommended doctors as parsed from JSON; getList returns null when the
 * response had no list.
 */
package com.solnera.e_clinicapp.customer.bean;

import com.solnera.e_clinicapp.base.bean.DoctorBean;

import java.util.List;

/**
 * A page of recommended doctors (the "docData" object). Gson fills list with an ArrayList, so
 * the first page's list can take later pages.
 */
public class RecommendListBean {
    private List<DoctorBean> list;

    public List<DoctorBean> getList() {
        return list;
    }
}
