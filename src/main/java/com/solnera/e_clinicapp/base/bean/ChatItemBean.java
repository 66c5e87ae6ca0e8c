/*
 * Pairs a sender's name with an avatar path, both fixed at construction.
 */
package com.solnera.e_clinicapp.base.bean;

/**
 * Name and avatar of a chat message's sender, taken from the message's "name" and "img"
 * attributes. img is relative to the image host.
 */
public class ChatItemBean {
    private String name;
    private String img;

    /**
     * Neither argument is checked, so null is stored as given.
     */
    public ChatItemBean(String name, String img) {
        this.name = name;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
