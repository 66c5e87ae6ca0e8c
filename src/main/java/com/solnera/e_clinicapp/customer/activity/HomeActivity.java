/*
 * Registers the patient home screen's five tabs with TabsActivity. Each tab is given as a tag, the
 * label shown on it and the fragment class that is shown when it is selected.
 */
package com.solnera.e_clinicapp.customer.activity;

import com.solnera.e_clinicapp.base.activity.TabsActivity;
import com.solnera.e_clinicapp.customer.fragment.ArticleFragment;
import com.solnera.e_clinicapp.customer.fragment.HomeFragment;
import com.solnera.e_clinicapp.customer.fragment.InformationFragment;
import com.solnera.e_clinicapp.customer.fragment.MessageFragment;
import com.solnera.e_clinicapp.customer.fragment.PersonalFragment;

/**
 * The patient's main screen: the home, article, information, message and personal tabs.
 */
public class HomeActivity extends TabsActivity {

    @Override
    protected void addTabs() {
        // The order of these calls is the order in which the tabs are added. Each tag must differ
        // from the others.
        addTab("home", "首页", HomeFragment.class);
        addTab("article", "文章", ArticleFragment.class);
        addTab("information", "资讯", InformationFragment.class);
        addTab("message", "消息", MessageFragment.class);
        addTab("personal", "我的", PersonalFragment.class);
    }
}
