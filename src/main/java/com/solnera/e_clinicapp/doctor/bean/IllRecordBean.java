/*
 * Holds an int DId, the strings DName and DJob, and a Time string, with getters and setters but no
 * toString.
 */
package com.solnera.e_clinicapp.doctor.bean;

public class IllRecordBean {
    private int DId;
    private String DName;
    private String DJob;
    private String Time;

    public IllRecordBean() {
    }

    /**
     * The parameters run DId, time, DJob, DName, the reverse of the field order after DId, so
     * positional callers must follow this signature.
     */
    public IllRecordBean(int DId, String time, String DJob, String DName) {
        this.DId = DId;
        Time = time;
        this.DJob = DJob;
        this.DName = DName;
    }

    public int getDId() {
        return DId;
    }

    public String getDJob() {
        return DJob;
    }

    public String getDName() {
        return DName;
    }

    public String getTime() {
        return Time;
    }

    public void setDId(int DId) {
        this.DId = DId;
    }

    public void setDJob(String DJob) {
        this.DJob = DJob;
    }

    public void setDName(String DName) {
        this.DName = DName;
    }

    public void setTime(String time) {
        Time = time;
    }
}
