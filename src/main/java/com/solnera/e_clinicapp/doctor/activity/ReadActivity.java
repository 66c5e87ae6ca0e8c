/*
 * Rewrites the launching intent's extras before calling the parent's onCreate, which reads the int
 * versions.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.os.Bundle;

import com.solnera.e_clinicapp.customer.activity.ArticleDetailActivity;

/**
 * Reads one article opened from the information tabs: their extras ("article_id", "Flag" as
 * Strings, "2" = doctor) turned into ArticleDetailActivity's ("id", "flag" as ints).
 */
public class ReadActivity extends ArticleDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // article_id must hold a decimal integer; when it is absent or not numeric,
        // Integer.parseInt throws before the screen is built.
        getIntent().putExtra("id", Integer.parseInt(getIntent().getStringExtra("article_id")));
        // Any Flag other than "2", including a missing one, becomes flag 1.
        getIntent().putExtra("flag", "2".equals(getIntent().getStringExtra("Flag")) ? 2 : 1);
        // super runs last so that it already sees the converted extras.
        super.onCreate(savedInstanceState);
    }
}
