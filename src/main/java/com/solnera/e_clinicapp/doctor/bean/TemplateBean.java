/*
 * Holds one template with an A_TId, an int TypeTemp, a DNumber, a title and body text. It also has
 * an isSelect flag that neither constructor sets, so each new instance starts with it false.
 */
package com.solnera.e_clinicapp.doctor.bean;

public class TemplateBean {
    private int A_TId;
    private int TypeTemp;
    private String DNumber;
    private String TitleTemp;
    private String StrTemp;
    private boolean isSelect;

    /**
     * A_TId stays at 0 here; setA_TId can fill it later.
     */
    public TemplateBean(int TypeTemp, String DNumber, String titleTemp, String strTemp) {
        this.TypeTemp = TypeTemp;
        this.DNumber = DNumber;
        this.TitleTemp = titleTemp;
        this.StrTemp = strTemp;
    }

    /**
     * This is the same as the four-argument form, but it also takes A_TId as the first argument.
     */
    public TemplateBean(int A_TId, int typeTemp, String DNumber, String titleTemp, String strTemp) {
        this.A_TId = A_TId;
        TypeTemp = typeTemp;
        this.DNumber = DNumber;
        TitleTemp = titleTemp;
        StrTemp = strTemp;
    }

    public int getA_TId() {
        return A_TId;
    }

    public String getDNumber() {
        return DNumber;
    }

    public String getStrTemp() {
        return StrTemp;
    }

    public String getTitleTemp() {
        return TitleTemp;
    }

    public int getTypeTemp() {
        return TypeTemp;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setA_TId(int a_TId) {
        A_TId = a_TId;
    }

    public void setDNumber(String DNumber) {
        this.DNumber = DNumber;
    }

    /**
     * This is the only way isSelect changes; the matching getter is isSelect() rather than
     * getSelect().
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStrTemp(String strTemp) {
        StrTemp = strTemp;
    }

    public void setTitleTemp(String titleTemp) {
        TitleTemp = titleTemp;
    }

    public void setTypeTemp(int typeTemp) {
        TypeTemp = typeTemp;
    }
}
