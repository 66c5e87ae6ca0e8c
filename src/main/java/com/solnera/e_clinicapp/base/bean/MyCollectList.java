/*
 * Holds one row of the collection list; its fields match an article-list row, but the author sits
 * under user.
 */
package com.solnera.e_clinicapp.base.bean;

/**
 * One collected article. id is the article's id; user is the author.
 */
public class MyCollectList {
    private int id;
    private String img;
    private String title;
    private User user;
    private String type;
    /**
     * time is the string as received; nothing here parses it.
     */
    private String time;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public User getUser() {
        return user;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public static class User {
        private String name;

        public String getName() {
            return name;
        }
    }
}
