/*
 * Keeps a list of image strings, a selected index and a SelectListener; loadImage passes the list
 * and index to that listener.
 */
package com.solnera.e_clinicapp.base.bean;

import com.solnera.e_clinicapp.base.view.SelectListener;

import java.util.List;

public class ImageBrowseBean {
    private List<String> images;
    private int position;
    private SelectListener view;

    public ImageBrowseBean(SelectListener view, List<String> images, int position) {
        this.images = images;
        this.position = position;
        this.view = view;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Throws NullPointerException if the constructor received a null listener; call setPosition
     * first to report a different index.
     */
    public void loadImage() {
        view.onSelect(images, position);
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
