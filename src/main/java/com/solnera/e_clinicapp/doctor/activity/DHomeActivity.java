package com.solnera.e_clinicapp.doctor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.backhandle.TabHostCallback;
import com.solnera.e_clinicapp.base.fragment.BaseFragment;
import com.solnera.e_clinicapp.customer.activity.HomeActivity;
import com.solnera.e_clinicapp.customer.view.FragmentTabHost;
import com.solnera.e_clinicapp.doctor.fragment.DoctorArticleFragment;
import com.solnera.e_clinicapp.doctor.fragment.DoctorHomeMessageFragment;
import com.solnera.e_clinicapp.doctor.fragment.DoctorInformationFragment;
import com.solnera.e_clinicapp.doctor.fragment.DoctorPersonalFragment;

/**
 * The doctor's main screen: the message, article, information and studio tabs. Back goes first
 * to the tab shown.
 */
public class DHomeActivity extends FontAppCompatActivity implements TabHostCallback {
    private FragmentTabHost tabHost;
    private BaseFragment backHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.home_content);
        LayoutInflater inflater = getLayoutInflater();
        HomeActivity.addTab(tabHost, inflater, "message", "消息", DoctorHomeMessageFragment.class);
        HomeActivity.addTab(tabHost, inflater, "article", "文章", DoctorArticleFragment.class);
        HomeActivity.addTab(tabHost, inflater, "information", "资讯", DoctorInformationFragment.class);
        HomeActivity.addTab(tabHost, inflater, "studio", "工作室", DoctorPersonalFragment.class);
    }

    @Override
    public FragmentTabHost getTabHost() {
        return tabHost;
    }

    @Override
    public void addFragment(BaseFragment fragment) {
        backHandler = fragment;
    }

    @Override
    public void onBackPressed() {
        if (backHandler != null && backHandler.isVisible() && backHandler.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
