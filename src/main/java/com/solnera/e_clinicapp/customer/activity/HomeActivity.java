package com.solnera.e_clinicapp.customer.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.backhandle.TabHostCallback;
import com.solnera.e_clinicapp.base.fragment.BaseFragment;
import com.solnera.e_clinicapp.customer.fragment.ArticleFragment;
import com.solnera.e_clinicapp.customer.fragment.HomeFragment;
import com.solnera.e_clinicapp.customer.fragment.InformationFragment;
import com.solnera.e_clinicapp.customer.fragment.MessageFragment;
import com.solnera.e_clinicapp.customer.fragment.PersonalFragment;
import com.solnera.e_clinicapp.customer.view.FragmentTabHost;

/**
 * The patient's main screen: the home, article, information, message and personal tabs. Back
 * goes first to the tab shown, which may use it (the information tab collapses its panel).
 */
public class HomeActivity extends FontAppCompatActivity implements TabHostCallback {
    private FragmentTabHost tabHost;
    private BaseFragment backHandler;

    /**
     * Adds one bottom tab labelled text that shows a fragment of class clss.
     */
    public static void addTab(FragmentTabHost tabHost, LayoutInflater inflater, String tag, String text, Class<?> clss) {
        TextView label = (TextView) inflater.inflate(R.layout.tab_home_item, tabHost.getTabWidget(), false);
        label.setText(text);
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label), clss, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.home_content);
        LayoutInflater inflater = getLayoutInflater();
        addTab(tabHost, inflater, "home", "首页", HomeFragment.class);
        addTab(tabHost, inflater, "article", "文章", ArticleFragment.class);
        addTab(tabHost, inflater, "information", "资讯", InformationFragment.class);
        addTab(tabHost, inflater, "message", "消息", MessageFragment.class);
        addTab(tabHost, inflater, "personal", "我的", PersonalFragment.class);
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
