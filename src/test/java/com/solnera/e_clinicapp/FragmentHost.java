package com.solnera.e_clinicapp;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import org.robolectric.Robolectric;

/** Shows a tab fragment in a plain activity, until the home screens that host the tabs exist. */
public final class FragmentHost {
    private FragmentHost() {
    }

    public static <F extends Fragment> F show(F fragment) {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
