/*
 * Holds a doctor's profile: RId and RTId numbers plus name, graduation, hospital, province, city,
 * county, job and introduction text. The fields have no access modifier, so any class in this
 * package can read or change them directly without going through the setters.
 */
package com.solnera.e_clinicapp.doctor.bean;

public class DoctorInforBean {
    int RId;
    int RTId;
    String RName;
    String RGraduation;
    String RHospital;
    String RocProvince;
    String RocCity;
    String RJob;
    String RIntrouce;
    String RCounty;

    /**
     * This constructor leaves both ints at 0 and every string null, for callers that fill the
     * object through the setters.
     */
    public DoctorInforBean() {

    }

    /**
     * All ten fields are taken in declaration order, with RCounty last after RIntrouce, so
     * positional callers must put the county at the end.
     */
    public DoctorInforBean(int RId, int RTId, String RName, String RGraduation, String RHospital, String RocProvince, String RocCity, String RJob, String RIntrouce, String RCounty) {
        this.RId = RId;
        this.RTId = RTId;
        this.RName = RName;
        this.RGraduation = RGraduation;
        this.RHospital = RHospital;
        this.RocProvince = RocProvince;
        this.RocCity = RocCity;
        this.RJob = RJob;
        this.RIntrouce = RIntrouce;
        this.RCounty = RCounty;
    }

    public String getRCounty() {
        return RCounty;
    }

    public String getRGraduation() {
        return RGraduation;
    }

    public String getRHospital() {
        return RHospital;
    }

    public int getRId() {
        return RId;
    }

    public String getRIntrouce() {
        return RIntrouce;
    }

    public String getRJob() {
        return RJob;
    }

    public String getRName() {
        return RName;
    }

    public int getRTId() {
        return RTId;
    }

    public String getRocCity() {
        return RocCity;
    }

    public String getRocProvince() {
        return RocProvince;
    }

    public void setRCounty(String RCounty) {
        this.RCounty = RCounty;
    }

    public void setRGraduation(String RGraduation) {
        this.RGraduation = RGraduation;
    }

    public void setRHospital(String RHospital) {
        this.RHospital = RHospital;
    }

    public void setRId(int RId) {
        this.RId = RId;
    }

    public void setRIntrouce(String RIntrouce) {
        this.RIntrouce = RIntrouce;
    }

    public void setRJob(String RJob) {
        this.RJob = RJob;
    }

    public void setRName(String RName) {
        this.RName = RName;
    }

    public void setRTId(int RTId) {
        this.RTId = RTId;
    }

    public void setRocCity(String RocCity) {
        this.RocCity = RocCity;
    }

    public void setRocProvince(String RocProvince) {
        this.RocProvince = RocProvince;
    }

    /**
     * Strings appear in single quotes and the two ints appear bare. For example, RId 3 with RName
     * null prints RId=3 and RName='null'.
     */
    @Override
    public String toString() {
        return "DoctorInforBean{" +
                "RId=" + RId +
                ", RTId=" + RTId +
                ", RName='" + RName + '\'' +
                ", RGraduation='" + RGraduation + '\'' +
                ", RHospital='" + RHospital + '\'' +
                ", RocProvince='" + RocProvince + '\'' +
                ", RocCity='" + RocCity + '\'' +
                ", RJob='" + RJob + '\'' +
                ", RIntrouce='" + RIntrouce + '\'' +
                ", RCounty='" + RCounty + '\'' +
                '}';
    }
}
