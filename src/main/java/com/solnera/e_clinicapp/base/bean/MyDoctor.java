/*
 * Holds one doctor's profile and two counts, read through getters only.
 */
package com.solnera.e_clinicapp.base.bean;

/**
 * A doctor in the user's list or in a doctor's team. id is the doctor's account (a String);
 * img is relative to the image host.
 */
public class MyDoctor {
    /**
     * A String, unlike the int ids of the article beans, so it is compared with equals.
     */
    private String id;
    private String img;
    private String name;
    private String office;
    private String title;
    private String hospital;
    private String special;
    /**
     * left_num and evaluate_num are plain counts that stay 0 when never set.
     */
    private int left_num;
    private int evaluate_num;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getOffice() {
        return office;
    }

    public String getTitle() {
        return title;
    }

    public String getHospital() {
        return hospital;
    }

    public String getSpecial() {
        return special;
    }

    public int getLeft_num() {
        return left_num;
    }

    public int getEvaluate_num() {
        return evaluate_num;
    }
}
