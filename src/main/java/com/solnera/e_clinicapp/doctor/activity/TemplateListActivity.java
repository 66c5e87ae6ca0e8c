package com.solnera.e_clinicapp.doctor.activity;

import android.app.Activity;

/**
 * TEMP for issue 10: only so that DoctorRepliesActivity compiles on issue 8's branch.
 */
public class TemplateListActivity extends Activity {
}
