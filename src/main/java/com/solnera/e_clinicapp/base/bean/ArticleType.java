/*
 * Pairs an article category id with its name; ArticleApiImpl.getArticleTypes receives lists of
 * these and logs them through toString.
 */
package com.solnera.e_clinicapp.base.bean;

public class ArticleType {
    private int HTId;
    private String HTName;

    public int getHTId() {
        return HTId;
    }

    public String getHTName() {
        return HTName;
    }

    public void setHTId(int HTId) {
        this.HTId = HTId;
    }

    public void setHTName(String HTName) {
        this.HTName = HTName;
    }

    @Override
    public String toString() {
        return "ArticleType{" +
                "HTId=" + HTId +
                ", HTName='" + HTName + '\'' +
                '}';
    }
}
