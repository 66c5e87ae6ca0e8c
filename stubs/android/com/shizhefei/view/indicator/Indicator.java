// Stand-in for the view-pager indicator library: a row of tab views that follows a ViewPager.
package com.shizhefei.view.indicator;

import android.view.View;

import java.util.List;

public interface Indicator {
    /** Shows the tab views; a click on one reports its position. */
    void setTabs(List<View> tabs, OnItemSelectedListener listener);

    void setCurrentItem(int position);

    interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
