/*
 * Fills TabsActivity's addTabs hook with four entries, each a tag, a visible label and the
 * fragment class that the tab shows. The tabs are added in the order of the calls below.
 */
package com.solnera.e_clinicapp.doctor.activity;

import com.solnera.e_clinicapp.base.activity.TabsActivity;
import com.solnera.e_clinicapp.doctor.fragment.DoctorArticleFragment;
import com.solnera.e_clinicapp.doctor.fragment.DoctorHomeMessageFragment;
import com.solnera.e_clinicapp.doctor.fragment.DoctorInformationFragment;
import com.solnera.e_clinicapp.doctor.fragment.DoctorPersonalFragment;

/**
 * The doctor's main screen: the message, article, information and studio tabs.
 */
public class DHomeActivity extends TabsActivity {

    @Override
    protected void addTabs() {
        // The second argument is the label the user sees: 消息 message, 文章 article, 资讯 information,
        // 工作室 studio.
        addTab("message", "消息", DoctorHomeMessageFragment.class);
        addTab("article", "文章", DoctorArticleFragment.class);
        addTab("information", "资讯", DoctorInformationFragment.class);
        addTab("studio", "工作室", DoctorPersonalFragment.class);
    }
}
