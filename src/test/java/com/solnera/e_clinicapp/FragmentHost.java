/*
 * Gives tests a fragment running in its real place. show looks the fragment class up in TABS. When
 * the class is listed, it starts the listed home activity through Robolectric, switches that
 * activity's FragmentTabHost to the listed tag, and returns the fragment the fragment manager
 * holds under that tag. An unlisted class is instantiated by name and added to the content area of
 * a bare AppCompatActivity. Each call builds a new activity, so fragments from separate calls
 * never share a host.
 */
package com.solnera.e_clinicapp;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

import com.solnera.e_clinicapp.customer.activity.HomeActivity;
import com.solnera.e_clinicapp.customer.fragment.ArticleFragment;
import com.solnera.e_clinicapp.customer.fragment.HomeFragment;
import com.solnera.e_clinicapp.customer.fragment.InformationFragment;
import com.solnera.e_clinicapp.customer.fragment.MessageFragment;
import com.solnera.e_clinicapp.customer.fragment.PersonalFragment;
import com.solnera.e_clinicapp.customer.view.FragmentTabHost;
import com.solnera.e_clinicapp.doctor.activity.DHomeActivity;
import com.solnera.e_clinicapp.doctor.fragment.DoctorArticleFragment;
import com.solnera.e_clinicapp.doctor.fragment.DoctorHomeMessageFragment;
import com.solnera.e_clinicapp.doctor.fragment.DoctorInformationFragment;
import com.solnera.e_clinicapp.doctor.fragment.DoctorPersonalFragment;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a tab of the home screen that hosts it (HomeActivity for the patient's tabs, DHomeActivity
 * for the doctor's) and returns the tab's fragment; a fragment no home screen hosts is shown in a
 * plain activity.
 */
public final class FragmentHost {
    /**
     * Maps each fragment class to a two-element array. Index 0 holds the home activity class.
     * Index 1 holds the tag that both selects the tab and names the fragment in the fragment
     * manager.
     */
    private static final Map<Class<?>, Object[]> TABS = new HashMap<>();

    static {
        TABS.put(HomeFragment.class, new Object[]{HomeActivity.class, "home"});
        TABS.put(ArticleFragment.class, new Object[]{HomeActivity.class, "article"});
        TABS.put(InformationFragment.class, new Object[]{HomeActivity.class, "information"});
        TABS.put(MessageFragment.class, new Object[]{HomeActivity.class, "message"});
        TABS.put(PersonalFragment.class, new Object[]{HomeActivity.class, "personal"});
        TABS.put(DoctorHomeMessageFragment.class, new Object[]{DHomeActivity.class, "message"});
        TABS.put(DoctorArticleFragment.class, new Object[]{DHomeActivity.class, "article"});
        TABS.put(DoctorInformationFragment.class, new Object[]{DHomeActivity.class, "information"});
        // The doctor's personal fragment sits under the tag "studio", and no doctor entry uses
        // "home".
        TABS.put(DoctorPersonalFragment.class, new Object[]{DHomeActivity.class, "studio"});
    }

    private FragmentHost() {
    }

    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F show(Class<F> fragmentClass) {
        Object[] tab = TABS.get(fragmentClass);
        if (tab == null) {
            AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
            // The fragment is built by class name, so it needs a constructor Fragment.instantiate
            // can call.
            F fragment = (F) Fragment.instantiate(host, fragmentClass.getName());
            // commitNow attaches the fragment before returning, so its view exists when the caller
            // looks for it.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            return fragment;
        }
        FragmentActivity home = (FragmentActivity) Robolectric.setupActivity((Class<? extends Activity>) tab[0]);
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag((String) tab[1]);
        // Switching tabs queues a transaction. Running it now is what lets findFragmentByTag see
        // the fragment.
        home.getSupportFragmentManager().executePendingTransactions();
        return (F) home.getSupportFragmentManager().findFragmentByTag((String) tab[1]);
    }
}
