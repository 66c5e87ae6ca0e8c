/*
 * Holds a hospital's int id, its name and a letter field, with plain accessors.
 */
package com.solnera.e_clinicapp.base.bean;

public class HospitalBean {
    /**
     * hId : 1
     * hosipital : 四川大学华西医院
     * ec_letter : s
     */
    private int hId;
    private String hosipital;
    private String ec_letter;
    public HospitalBean(){}

    /**
     * Sets only the name, leaving hId at 0 and ec_letter null, so code sorting or grouping on
     * ec_letter must handle null.
     */
    public HospitalBean(String hosipital) {
        this.hosipital = hosipital;

    }

    public int gethId() {
        return hId;
    }

    public void sethId(int hId) {
        this.hId = hId;
    }

    public String getHosipital() {
        return hosipital;
    }

    public void setHosipital(String hosipital) {
        this.hosipital = hosipital;
    }

    public String getEc_letter() {
        return ec_letter;
    }

    public void setEc_letter(String ec_letter) {
        this.ec_letter = ec_letter;
    }
}
