package com.solnera.e_clinicapp.customer.activity;

import android.support.v7.app.AppCompatActivity;

/** TEMP for issue 8: a stand-in so the "me" tab compiles; the owner's version replaces it. */
public class CustomerCommentActivity extends AppCompatActivity {
}
