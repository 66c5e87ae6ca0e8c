package com.solnera.e_clinicapp.customer.activity;

import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;

/** TEMP for issue 6: stands in until its owner's version is merged. */
public class QuestionnaireActivity extends FontAppCompatActivity {
}
