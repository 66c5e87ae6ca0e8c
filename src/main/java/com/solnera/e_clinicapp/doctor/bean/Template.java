/*
 * Read-only holder of a template row: the int id used to edit and delete it, its title, content
 * and type. doctor_id is stored but has no getter.
 */
package com.solnera.e_clinicapp.doctor.bean;

/**
 * One of the doctor's saved answer templates. type 0 is the "建议用药与用量" row, 1 the second
 * template row.
 */
public class Template {
    private int id;
    private String doctor_id;
    private String title;
    private String content;
    private int type;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
