/*
 * Holds a disease type's id, name, image and letter. TId and TName are public and also have
 * accessors, while TImage and ec_letter are private. The two-argument constructor sets only the id
 * and name, so the other two stay null, as in the sample. The class is Serializable without a
 * serialVersionUID, so changing the fields alters the default identifier.
 */
package com.solnera.e_clinicapp.base.bean;

import java.io.Serializable;

public class DiseaseTypeBean implements Serializable {
    /**
     * TId : 33
     * TName : asas
     * TImage : null
     * ec_letter : null
     */

    public int TId;
    public String TName;
    private String TImage;
    private String ec_letter;

    public DiseaseTypeBean(){}

    public DiseaseTypeBean(int TId,String TName){
        this.TId = TId;
        this.TName = TName;
    }

    public String getEc_letter() {
        return ec_letter;
    }

    public int getTId() {
        return TId;
    }

    public String getTImage() {
        return TImage;
    }

    public String getTName() {
        return TName;
    }

    public void setEc_letter(String ec_letter) {
        this.ec_letter = ec_letter;
    }

    public void setTId(int TId) {
        this.TId = TId;
    }

    public void setTImage(String TImage) {
        this.TImage = TImage;
    }

    public void setTName(String TName) {
        this.TName = TName;
    }

    @Override
    public String toString() {
        return "DiseaseTypeBean{" +
                "TId=" + TId +
                ", TName='" + TName + '\'' +
                ", TImage='" + TImage + '\'' +
                ", ec_letter='" + ec_letter + '\'' +
                '}';
    }
}
