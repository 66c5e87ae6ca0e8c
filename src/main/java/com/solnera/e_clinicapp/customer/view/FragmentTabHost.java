/*
 * Extends TabHost so that each tab shows a fragment instead of a tab content view. setup must run
 * first: it stores the fragment manager and container and registers this view as its own tab
 * listener. addTab records each tab's tag, fragment class and arguments. onTabChanged then hides
 * the current fragment and either adds the new tab's fragment, created on first selection, or
 * shows it again, and passes the change on to any listener set from outside.
 */
package com.solnera.e_clinicapp.customer.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screens' bottom tab bar. Each tab shows a fragment in a container outside this view
 * (setup's containerId). Switching tabs hides the old fragment and shows the new one, so a tab's
 * fragment is created once and keeps its view and state (the tab fragments build their views for
 * one onCreateView and refresh in onHiddenChanged).
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Kept in addTab order and searched by tag on every change.
     */
    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * Null until the first tab is shown; addTab uses that to select the first tab.
     */
    private TabInfo currentTab;
    private OnTabChangeListener onTabChangeListener;

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        /**
         * Null until the tab is first selected, unless addTab found a fragment the manager already
         * holds under the tag.
         */
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * Tabs have no content of their own: an empty view stands in the unused tab content frame.
     */
    private static class EmptyTabContent implements TabContentFactory {
        private final Context context;

        EmptyTabContent(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            return new View(context);
        }
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before adding tabs. Makes the tab widget and an empty tab content frame when
     * the layout has none.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        // Builds a vertical column of a tab widget and a zero-sized tab content frame only when
        // the layout has no tab widget. TabHost.setup needs both ids to be present.
        if (findViewById(android.R.id.tabs) == null) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            addView(ll, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TabWidget tw = new TabWidget(context);
            tw.setId(android.R.id.tabs);
            tw.setOrientation(TabWidget.HORIZONTAL);
            ll.addView(tw, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (findViewById(android.R.id.tabcontent) == null) {
                FrameLayout fl = new FrameLayout(context);
                fl.setId(android.R.id.tabcontent);
                ll.addView(fl, new LinearLayout.LayoutParams(0, 0));
            }
        }
        setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        // Registered through super, because this class's own setOnTabChangedListener only stores
        // an outside listener to pass changes on to.
        super.setOnTabChangedListener(this);
    }

    /**
     * Adds a tab whose page is a fragment of class clss made with args when first shown.
     */
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // Uses the context stored by setup, so setup must come before any addTab.
        tabSpec.setContent(new EmptyTabContent(context));
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // After the activity is recreated the fragment manager already holds the fragment.
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        tabs.add(info);
        addTab(tabSpec);
        // TabHost selects the first tab added and so shows its fragment; a TabHost that does not
        // (Robolectric's stand-in) gets the same first tab here.
        if (currentTab == null) {
            onTabChanged(info.tag);
        }
    }

    /**
     * Replacing the TabHost listener would stop fragment switching, so outside listeners are kept
     * here and called after each switch.
     */
    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        onTabChangeListener = l;
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = null;
        // There is no break, so with duplicate tags the last tab added wins.
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        // Reselecting the current tab, or an unknown tag, changes no fragments but still reaches
        // the outside listener.
        if (newTab != null && newTab != currentTab) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (currentTab != null && currentTab.fragment != null) {
                ft.hide(currentTab.fragment);
            }
            if (newTab.fragment == null) {
                // Created with the tab's args and added under the tab's tag, which is the tag
                // addTab looks up after the activity is recreated.
                newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
                ft.add(containerId, newTab.fragment, newTab.tag);
            } else {
                ft.show(newTab.fragment);
            }
            currentTab = newTab;
            // commit only schedules the transaction, so the fragment appears once the manager runs
            // it.
            ft.commit();
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }
}
