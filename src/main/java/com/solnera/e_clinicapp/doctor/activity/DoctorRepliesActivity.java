package com.solnera.e_clinicapp.doctor.activity;

import android.support.v7.app.AppCompatActivity;

/** TEMP for issue 10: stands in so that GroupChatAdapter compiles; the lead keeps issue 10's file. */
public class DoctorRepliesActivity extends AppCompatActivity {
}
