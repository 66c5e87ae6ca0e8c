/*
 * Holds one article-list row, read through getters only; there are no setters, and the nested
 * Author exposes just a name.
 */
package com.solnera.e_clinicapp.base.bean;

/**
 * One row of an article list. img is relative to the image host; type is the category name.
 */
public class ArticleList {
    private int id;
    private String img;
    private String title;
    private Author author;
    private String type;
    /**
     * time stays the string as received; nothing here parses it.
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

    public Author getAuthor() {
        return author;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public static class Author {
        private String name;

        public String getName() {
            return name;
        }
    }
}
