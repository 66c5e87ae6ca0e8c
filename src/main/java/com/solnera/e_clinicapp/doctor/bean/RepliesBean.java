/*
 * Holds one reply item: an int type, an int must, a default text, content, notation and an int
 * item_id, all read and written through plain accessors.
 */
package com.solnera.e_clinicapp.doctor.bean;

import com.google.gson.annotations.SerializedName;

public class RepliesBean {

    private int type;
    private int must;
    /**
     * default is a Java keyword, so the field is named defaultX, and Gson's SerializedName maps it
     * to and from the JSON key default.
     */
    @SerializedName("default")
    private String defaultX;
    private String content;
    private String notation;
    private int item_id;

    public String getContent() {
        return content;
    }

    public String getDefaultX() {
        return defaultX;
    }

    public int getItem_id() {
        return item_id;
    }

    public int getMust() {
        return must;
    }

    public String getNotation() {
        return notation;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDefaultX(String defaultX) {
        this.defaultX = defaultX;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public void setMust(int must) {
        this.must = must;
    }

    public void setNotation(String notation) {
        this.notation = notation;
    }

    public void setType(int type) {
        this.type = type;
    }
}
