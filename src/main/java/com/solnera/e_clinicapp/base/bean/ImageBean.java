/*
 * Holds one slider picture's path and caption, read through getters only.
 */
package com.solnera.e_clinicapp.base.bean;

/**
 * A slider picture: path is a full image URL, description its caption.
 */
public class ImageBean {
    private String path;
    private String description;

    public String getPath() {
        return path;
    }

    public String getDescription() {
        return description;
    }
}
