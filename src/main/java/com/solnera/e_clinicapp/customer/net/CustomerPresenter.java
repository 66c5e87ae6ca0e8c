package com.solnera.e_clinicapp.customer.net;

import android.app.Activity;

import com.solnera.e_clinicapp.base.bean.CustomerBean;

/**
 * Keeps the activity and customer given at construction; onDestroy is an empty hook.
 */
public abstract class CustomerPresenter {

    private CustomerBean customer;

    private Activity activity;
    private final int state = 0;


    public CustomerPresenter(Activity activity, CustomerBean customer) {
        this.activity = activity;
        this.customer = customer;

    }

    public void onDestroy(){

    }



}
