/*
 * Plain data holder for one questionnaire item, with a getter and setter for each field and no
 * logic; the field names match the keys in the sample block.
 */
package com.solnera.e_clinicapp.base.bean;

/**
 * 问卷调查选项
 */
public class AnswerBean {
    /**
     * item_id : 1
     * display : 体温
     * type : 0
     * must : 0
     * question : 您的体温是多少摄氏度
     * question_suffix : ℃
     * content : 36.5，36.6，36.7,36.6
     */

    private int item_id;
    private String display;
    /**
     * A bare int code; nothing here restricts its values.
     */
    private int type;
    /**
     * Kept as an int; nothing here limits it to 0 or 1.
     */
    private int must;
    private String question;
    private String question_suffix;
    /**
     * Held as one raw string; this class never splits it into separate values.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public String getDisplay() {
        return display;
    }

    public int getItem_id() {
        return item_id;
    }

    public int getMust() {
        return must;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestion_suffix() {
        return question_suffix;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public void setMust(int must) {
        this.must = must;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestion_suffix(String question_suffix) {
        this.question_suffix = question_suffix;
    }

    public void setType(int type) {
        this.type = type;
    }
}
