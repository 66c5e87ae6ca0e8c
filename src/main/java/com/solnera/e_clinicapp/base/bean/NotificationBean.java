/*
 * Holds one notice: id, title, time and content, plus the writer's name through the nested User.
 */
package com.solnera.e_clinicapp.base.bean;

/**
 * A notice shown on the home tab; user is its writer.
 */
public class NotificationBean {
    private int id;
    private String title;
    /**
     * time is kept as the received string; nothing here parses it.
     */
    private String time;
    private String content;
    private User user;

    public int getId() {
        return id;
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
