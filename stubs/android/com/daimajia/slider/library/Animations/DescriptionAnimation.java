// Stand-in for the AndroidImageSlider library's DescriptionAnimation: fades a slide's description in
// when the slide is shown.
package com.daimajia.slider.library.Animations;

import android.view.View;

import com.daimajia.slider.library.SliderTypes.TextSliderView;

public class DescriptionAnimation {

    public void onCurrentItemDisplayed(View slide) {
        View description = slide.findViewWithTag(TextSliderView.DESCRIPTION_TAG);
        if (description != null) {
            description.setAlpha(0f);
            description.animate().alpha(1f).setDuration(400).start();
        }
    }
}
