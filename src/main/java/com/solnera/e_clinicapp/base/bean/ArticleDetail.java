/*
 * Holds one article and its author's name, read through getters only; the nested User carries just
 * the name.
 */
package com.solnera.e_clinicapp.base.bean;

/**
 * One article as read by a viewer. liked is 1 when the article is in the viewer's collection;
 * user is the author.
 */
public class ArticleDetail {
    private int id;
    /**
     * liked is an int flag, not a boolean, so it is compared with 1.
     */
    private int liked;
    private String title;
    /**
     * time is kept as the received string; nothing here parses it.
     */
    private String time;
    private String content;
    private String img;
    private String type;
    private User user;

    public int getId() {
        return id;
    }

    public int getLiked() {
        return liked;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }

    public static class User {
        private String name;

        public String getName() {
            return name;
        }
    }
}
