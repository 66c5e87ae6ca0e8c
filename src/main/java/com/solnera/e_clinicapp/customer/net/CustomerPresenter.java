/*
 * Holds an activity and a customer bean; start() opens LoginActivity and finishes the holding
 * activity.
 */
package com.solnera.e_clinicapp.customer.net;

import android.app.Activity;
import android.content.Intent;

import com.solnera.e_clinicapp.base.bean.CustomerBean;
import com.solnera.e_clinicapp.customer.activity.LoginActivity;

public abstract class CustomerPresenter {

    private CustomerBean customer;

    private Activity activity;
    private final int state = 0;


    public CustomerPresenter(Activity activity, CustomerBean customer) {
        this.activity = activity;
        this.customer = customer;

    }

    /**
     * Hands on to the current login screen.
     */
    public void start() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        // Finishing after the start removes the current activity from the back stack, so pressing
        // back from login does not return to it.
        activity.finish();
    }

    public void onDestroy(){

    }



}
