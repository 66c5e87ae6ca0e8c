/*
 * Holds one treatment record: ids, free-text complaint, feedback, answer, prescription and
 * evaluation, int status fields and two lists of form items. AskpageBean entries describe question
 * items and PrescpageBean entries describe prescription items; both carry an int type, an item_id
 * and an int must. Gson's SerializedName annotation maps the JSON key default onto defaultX,
 * because default is a reserved word in Java and cannot be a field name. Every member is a plain
 * field with a getter and setter, and nothing is derived.
 */
package com.solnera.e_clinicapp.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyMedicalRecords {
    private int page_id;
    private String complain;
    private String feedback;
    private String time;
    /**
     * doctor_id and user_id are Strings while page_id and treat_id are ints, so comparing ids
     * across them needs conversion.
     */
    private String doctor_id;
    private String title;
    private String presc;
    private int treat_id;
    /**
     * The is_ fields are ints rather than booleans. An absent key leaves them at 0, and callers
     * decide which values count as set.
     */
    private int is_drawed;
    private int is_answered;
    private int is_payed;
    private int is_presced;
    private String user_id;
    private String evaluate;
    private String presc_time;
    private String answer;
    private int is_evaluated;
    /**
     * type : 0
     * item_id : 3
     * content : 没有服用降糖后有无低血糖反应
     * question : 您在服用降糖药后感觉怎样?
     * question_suffix : 饭前
     * must : 1
     * display :
     */

    private List<AskpageBean> askpage;
    /**
     * type : 0
     * notation : 水剂、凝胶、泡腾片
     * item_id : 4
     * default : 鲁米那
     * must : 1
     */

    private List<PrescpageBean> prescpage;

    public int getPage_id() {
        return page_id;
    }

    public void setPage_id(int page_id) {
        this.page_id = page_id;
    }

    public String getComplain() {
        return complain;
    }

    public void setComplain(String complain) {
        this.complain = complain;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public int getTreat_id() {
        return treat_id;
    }

    public void setTreat_id(int treat_id) {
        this.treat_id = treat_id;
    }

    public int getIs_drawed() {
        return is_drawed;
    }

    public void setIs_drawed(int is_drawed) {
        this.is_drawed = is_drawed;
    }

    public int getIs_answered() {
        return is_answered;
    }

    public void setIs_answered(int is_answered) {
        this.is_answered = is_answered;
    }

    /**
     * With no initializer, this returns null until setAskpage runs or a mapper fills it, so check
     * before iterating. It hands back the stored list itself, so changes made through it alter
     * this record.
     */
    public List<AskpageBean> getAskpage() {
        return askpage;
    }

    public void setAskpage(List<AskpageBean> askpage) {
        this.askpage = askpage;
    }

    /**
     * Null until set, like askpage; the returned list is the stored one.
     */
    public List<PrescpageBean> getPrescpage() {
        return prescpage;
    }

    public void setPrescpage(List<PrescpageBean> prescpage) {
        this.prescpage = prescpage;
    }

    public int getIs_presced() {
        return is_presced;
    }

    public void setIs_presced(int is_presced) {
        this.is_presced = is_presced;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getPresc_time() {
        return presc_time;
    }

    public void setPresc_time(String presc_time) {
        this.presc_time = presc_time;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getIs_evaluated() {
        return is_evaluated;
    }

    public void setIs_evaluated(int is_evaluated) {
        this.is_evaluated = is_evaluated;
    }

    public int getIs_payed() {
        return is_payed;
    }

    public void setIs_payed(int is_payed) {
        this.is_payed = is_payed;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * presc holds text while prescpage holds structured items; this class does not keep the two in
     * step.
     */
    public String getPresc() {
        return presc;
    }

    public void setPresc(String presc) {
        this.presc = presc;
    }

    /**
     * Static nested, so a mapper can create it without an outer MyMedicalRecords; each instance is
     * one question item.
     */
    public static class AskpageBean {
        private int type;
        private int item_id;
        private String content;
        private String question;
        private String question_suffix;
        /**
         * must is an int, not a boolean; the sample shows 1, but no check here limits it to 0 or
         * 1.
         */
        private int must;
        private String display;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getItem_id() {
            return item_id;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getQuestion_suffix() {
            return question_suffix;
        }

        public void setQuestion_suffix(String question_suffix) {
            this.question_suffix = question_suffix;
        }

        public int getMust() {
            return must;
        }

        public void setMust(int must) {
            this.must = must;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }
    }

    /**
     * Static nested type for one prescription item; unlike AskpageBean it carries a notation and a
     * default value instead of question text.
     */
    public static class PrescpageBean {
        private int type;
        private String notation;
        private int item_id;
        /**
         * default : 鲁米那
         */

        @SerializedName("default")
        private String defaultX;
        private int must;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getNotation() {
            return notation;
        }

        public void setNotation(String notation) {
            this.notation = notation;
        }

        public int getItem_id() {
            return item_id;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        /**
         * Named defaultX in Java, but Gson reads and writes it under the key default because of
         * the SerializedName annotation on the field. Renaming the field keeps the JSON key
         * unchanged; removing the annotation does not.
         */
        public String getDefaultX() {
            return defaultX;
        }

        public void setDefaultX(String defaultX) {
            this.defaultX = defaultX;
        }

        public int getMust() {
            return must;
        }

        public void setMust(int must) {
            this.must = must;
        }
    }
}
