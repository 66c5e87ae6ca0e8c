/*
 * Holds a list of choice strings, a raw Map named resualt and an int type. Because the Map is raw,
 * its keys and values have no checked types and readers must cast them.
 */
package com.solnera.e_clinicapp.doctor.bean;

import java.util.List;
import java.util.Map;

public class CheckBean {
    private List<String> choice;
    private Map resualt;
    private int type;

    public List<String> getChoice() {
        return choice;
    }

    public Map getResualt() {
        return resualt;
    }

    public int getType() {
        return type;
    }

    public void setChoice(List<String> choice) {
        this.choice = choice;
    }

    public void setResualt(Map resualt) {
        this.resualt = resualt;
    }

    public void setType(int type) {
        this.type = type;
    }
}
