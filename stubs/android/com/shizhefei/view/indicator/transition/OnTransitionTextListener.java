// Stand-in for the indicator library's text transition: colours and sizes of selected tabs.
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

public class OnTransitionTextListener {
    private int selectColor, unSelectColor;
    private float selectSize, unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    public void onTransition(View tab, boolean selected) {
        // Colour and size switch at once here, with no blending by the drag fraction as the
        // library's transition does while a page is dragged.
        if (tab instanceof TextView) {
            TextView text = (TextView) tab;
            if (selectColor != unSelectColor) {
                text.setTextColor(selected ? selectColor : unSelectColor);
            }
            if (selectSize > 0) {
                text.setTextSize(selected ? selectSize : unSelectSize);
            }
        }
    }
}
