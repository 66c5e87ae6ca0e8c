// Stand-in for the indicator library's scrollable tab row (see Indicator).
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.List;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final LinearLayout tabLayout;
    private OnTransitionTextListener transitionListener;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setGravity(android.view.Gravity.CENTER);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transitionListener = listener;
    }

    @Override
    public void setTabs(List<View> tabs, final OnItemSelectedListener listener) {
        tabLayout.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            View tab = tabs.get(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(position);
                }
            });
            tabLayout.addView(tab);
        }
    }

    @Override
    public void setCurrentItem(int position) {
        // No scroll bar or sliding underline is drawn between tabs as the library can; selection
        // only sets each tab's selected state and, with a listener set, its text style.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == position);
            if (transitionListener != null) {
                transitionListener.onTransition(tab, i == position);
            }
        }
        if (position < tabLayout.getChildCount()) {
            smoothScrollTo(tabLayout.getChildAt(position).getLeft(), 0);
        }
    }
}
