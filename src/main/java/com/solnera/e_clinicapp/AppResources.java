package com.solnera.e_clinicapp;

/**
 * Resource arrays that views read by name from here instead of from R.
 */
public final class AppResources {
    public static final class Styleable {
        public static final int[] TasksCompletedView = R.styleable.TasksCompletedView;
    }
}
