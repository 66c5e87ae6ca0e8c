/*
 * Holds a department's name and picture path; its id has no getter.
 */
package com.solnera.e_clinicapp.base.bean;

/**
 * A department (office). img is relative to the image host.
 */
public class OfficeType {
    private int id;
    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
