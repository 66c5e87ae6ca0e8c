package com.solnera.e_clinicapp.customer.activity;

import android.support.v7.app.AppCompatActivity;

/** TEMP for issue 10: a stand-in so the doctor side compiles; the owning issue's version replaces it. */
public class DoctorDetailsActivity extends AppCompatActivity {
}
