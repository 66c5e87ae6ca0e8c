/*
 * Holds one evaluation: its text, its time as a string, and the writer's name through the nested
 * User.
 */
package com.solnera.e_clinicapp.base.bean;

/**
 * A patient's evaluation of a consultation; user is the patient who wrote it.
 */
public class Evaluate {
    private User user;
    /**
     * evaluate_time stays a raw string; nothing here parses it.
     */
    private String evaluate_time;
    private String evaluate;

    public User getUser() {
        return user;
    }

    public String getEvaluate_time() {
        return evaluate_time;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public static class User {
        private String name;

        public String getName() {
            return name;
        }
    }
}
