package com.solnera.e_clinicapp.customer.activity;

import android.os.Bundle;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;

/**
 * The patient's main screen.
 */
public class HomeActivity extends FontAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}
