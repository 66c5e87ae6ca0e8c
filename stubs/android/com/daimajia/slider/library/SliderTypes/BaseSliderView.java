// Stand-in for the AndroidImageSlider library's BaseSliderView: one slide, an image URL with a
// description, loaded with Picasso.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public abstract class BaseSliderView {

    public enum ScaleType {
        /**
         * Only Fit exists here; the library also offers CenterCrop, CenterInside and
         * FitCenterCrop.
         */
        Fit
    }

    protected final Context context;
    private String url;
    private String description;
    private ScaleType scaleType = ScaleType.Fit;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView description(String description) {
        this.description = description;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        this.scaleType = type;
        return this;
    }

    public String getDescription() {
        return description;
    }

    /** The slide's view, shown by SliderLayout. */
    public abstract View getView();

    protected void bindImage(ImageView target) {
        if (scaleType == ScaleType.Fit) {
            target.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        Picasso.with(context).load(url).into(target);
    }
}
