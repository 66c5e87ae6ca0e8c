/*
 * Hosts bottom tabs in a FragmentTabHost and routes the back key. onCreate sets up the host on the
 * home_content container, then calls the subclass's addTabs, which adds each tab through addTab. A
 * fragment that wants back presses registers itself through addFragment, and only the last one
 * registered is kept.
 */
package com.solnera.e_clinicapp.base.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.backhandle.TabHostCallback;
import com.solnera.e_clinicapp.base.fragment.BaseFragment;
import com.solnera.e_clinicapp.customer.view.FragmentTabHost;

/**
 * A main screen of bottom tabs, each showing a fragment. Back goes first to the tab shown, which
 * may use it (the information tabs collapse their panel).
 */
public abstract class TabsActivity extends FontAppCompatActivity implements TabHostCallback {
    private FragmentTabHost tabHost;
    private BaseFragment backHandler;

    /**
     * Adds the tabs with addTab.
     */
    protected abstract void addTabs();

    /**
     * Adds one bottom tab labelled text that shows a fragment of class clss.
     */
    protected void addTab(String tag, String text, Class<?> clss) {
        // Inflated against the tab widget for its layout params but not attached; the host takes
        // it as the indicator.
        TextView label = (TextView) getLayoutInflater().inflate(R.layout.tab_home_item, tabHost.getTabWidget(), false);
        label.setText(text);
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label), clss, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Must run before addTabs, because addTab uses the host.
        tabHost.setup(this, getSupportFragmentManager(), R.id.home_content);
        addTabs();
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
        // The registered fragment gets back only while it is visible, and it consumes back only if
        // it returns true; otherwise the default handling runs.
        if (backHandler != null && backHandler.isVisible() && backHandler.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
