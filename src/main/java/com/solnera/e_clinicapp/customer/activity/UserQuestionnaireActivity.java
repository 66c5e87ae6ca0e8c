package com.solnera.e_clinicapp.customer.activity;

import android.support.v7.app.AppCompatActivity;

/** TEMP for issue 8: stands in so that GroupChatAdapter compiles; the lead keeps issue 8's file. */
public class UserQuestionnaireActivity extends AppCompatActivity {
}
