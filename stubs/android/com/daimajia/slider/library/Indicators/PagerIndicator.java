// Stand-in for the AndroidImageSlider library's PagerIndicator: a row of dots, the current slide's
// dot filled.
package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class PagerIndicator extends LinearLayout {

    /**
     * Custom XML attributes such as selected and unselected colours or shapes are not read here,
     * unlike the library's PagerIndicator, which takes them from attrs.
     */
    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** Called by SliderLayout whenever the slides or the current slide change. */
    public void update(int count, int current) {
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        if (getChildCount() != count) {
            removeAllViews();
            for (int i = 0; i < count; i++) {
                LayoutParams lp = new LayoutParams(size, size);
                lp.setMargins(size / 2, 0, size / 2, 0);
                addView(new View(getContext()), lp);
            }
        }
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            getChildAt(i).setBackgroundDrawable(dot);
            getChildAt(i).setSelected(i == current);
        }
    }
}
