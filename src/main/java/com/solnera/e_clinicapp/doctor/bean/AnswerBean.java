/*
 * Holds one answer: an int AId, five text sections (illness analysis, first diagnosis, drug check,
 * notice matters and other matters) and a cTitle. It has plain getters and setters and a toString
 * that lists every field.
 */
package com.solnera.e_clinicapp.doctor.bean;

public class AnswerBean {

    private int AId;
    private String IllAnalysis;
    private String FirstDiagnosis;
    private String DrugCheck;
    private String NoticeMatter;
    private String OthersMatter;
    private String cTitle;

    /**
     * The arguments put drugCheck before firstDiagnosis, the reverse of the five-argument
     * constructor, so positional calls must follow this exact signature. cTitle stays null here.
     */
    public AnswerBean(int aId, String illAnalysis, String drugCheck, String firstDiagnosis, String noticeMatter, String othersMatter) {
        AId = aId;
        IllAnalysis = illAnalysis;
        DrugCheck = drugCheck;
        FirstDiagnosis = firstDiagnosis;
        NoticeMatter = noticeMatter;
        OthersMatter = othersMatter;
    }

    /**
     * AId stays at 0 and cTitle stays null; setAId and setcTitle can fill them later.
     */
    public AnswerBean(String illAnalysis, String firstDiagnosis, String drugCheck, String noticeMatter, String othersMatter) {
        IllAnalysis = illAnalysis;
        FirstDiagnosis = firstDiagnosis;
        DrugCheck = drugCheck;
        NoticeMatter = noticeMatter;
        OthersMatter = othersMatter;
    }

    public int getAId() {
        return AId;
    }

    public String getDrugCheck() {
        return DrugCheck;
    }

    public String getFirstDiagnosis() {
        return FirstDiagnosis;
    }

    public String getIllAnalysis() {
        return IllAnalysis;
    }

    public String getNoticeMatter() {
        return NoticeMatter;
    }

    public String getOthersMatter() {
        return OthersMatter;
    }

    /**
     * The accessor keeps the field's lowercase c, so it is getcTitle and setcTitle, not getCTitle.
     */
    public String getcTitle() {
        return cTitle;
    }

    public void setAId(int aId) {
        AId = aId;
    }

    public void setDrugCheck(String drugCheck) {
        DrugCheck = drugCheck;
    }

    public void setFirstDiagnosis(String firstDiagnosis) {
        FirstDiagnosis = firstDiagnosis;
    }

    public void setIllAnalysis(String illAnalysis) {
        IllAnalysis = illAnalysis;
    }

    public void setNoticeMatter(String noticeMatter) {
        NoticeMatter = noticeMatter;
    }

    public void setOthersMatter(String othersMatter) {
        OthersMatter = othersMatter;
    }

    public void setcTitle(String cTitle) {
        this.cTitle = cTitle;
    }

    /**
     * Text fields print inside single quotes and AId prints without them, so a null field shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "AnswerBean{" +
                "AId=" + AId +
                ", IllAnalysis='" + IllAnalysis + '\'' +
                ", FirstDiagnosis='" + FirstDiagnosis + '\'' +
                ", DrugCheck='" + DrugCheck + '\'' +
                ", NoticeMatter='" + NoticeMatter + '\'' +
                ", OthersMatter='" + OthersMatter + '\'' +
                ", cTitle='" + cTitle + '\'' +
                '}';
    }
}
