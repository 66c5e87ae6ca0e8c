// Stand-in for the AndroidImageSlider library's TextSliderView: the image with its description
// written across the bottom.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        FrameLayout frame = new FrameLayout(context);
        ImageView image = new ImageView(context);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView text = new TextView(context);
        text.setText(getDescription());
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0x77000000);
        // Padding is in raw pixels, and the views are built in code, unlike the library's
        // TextSliderView, which inflates its own layout resource.
        text.setPadding(16, 8, 16, 8);
        text.setTag(DESCRIPTION_TAG);
        frame.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bindImage(image);
        return frame;
    }

    /** Marks the description view, which DescriptionAnimation finds by this tag. */
    public static final String DESCRIPTION_TAG = "description_layout";
}
