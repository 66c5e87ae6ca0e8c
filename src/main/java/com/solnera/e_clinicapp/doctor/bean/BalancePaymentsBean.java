/*
 * Holds a row's time string and integer cost, read only through getters; nothing in this class
 * assigns the fields.
 */
package com.solnera.e_clinicapp.doctor.bean;

/**
 * One income row of the doctor's wallet: a paid and answered consultation not yet drawn.
 */
public class BalancePaymentsBean {
    private String time;
    private int cost;

    public String getTime() {
        return time;
    }

    public int getCost() {
        return cost;
    }
}
