/*
 * Holds one order with an int cost, time text, a String pay_id, a title, an int treat_id and an
 * int is_payed, each with plain accessors.
 */
package com.solnera.e_clinicapp.base.bean;

public class MyOrder {
    /**
     * cost : 1111
     * time : 2017-11-20 17:35:24
     * pay_id : 4
     * treat_id : 4
     * title : 头晕 头痛
     */

    private int cost;
    private String time;
    private String pay_id;
    private String title;
    private int treat_id;
    /**
     * Not in the sample block above, so sources that send only the sampled keys leave it at 0.
     */
    private int is_payed;

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTreat_id() {
        return treat_id;
    }

    public void setTreat_id(int treat_id) {
        this.treat_id = treat_id;
    }

    public int getIs_payed() {
        return is_payed;
    }

    public void setIs_payed(int is_payed) {
        this.is_payed = is_payed;
    }
}
