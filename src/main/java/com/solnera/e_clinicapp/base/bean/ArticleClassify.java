/*
 * Holds an article category's id and name; only the name is read, through getName.
 */
package com.solnera.e_clinicapp.base.bean;

/**
 * An article category from /api/articleTypes. Its name is also the type sent to fetch a
 * category's articles.
 */
public class ArticleClassify {
    private int id;
    private String name;

    public String getName() {
        return name;
    }
}
