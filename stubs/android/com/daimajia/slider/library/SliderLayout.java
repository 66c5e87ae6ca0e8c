// Stand-in for the AndroidImageSlider library's SliderLayout: a support-library ViewPager over the
// added slides that moves on by itself every few seconds.
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {

    public enum Transformer {
        /**
         * Only Accordion exists here; the library's Transformer enum offers many more presets.
         */
        Accordion
    }

    private final List<BaseSliderView> slides = new ArrayList<>();
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PagerIndicator indicator;
    private DescriptionAnimation animation;
    private long duration = 4000;
    private boolean cycling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size(), true);
            }
            handler.postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(android.support.v4.view.ViewCompat.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = slides.get(position).getView();
                view.setTag(slides.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                View slide = pager.findViewWithTag(slides.get(position));
                if (animation != null && slide != null) {
                    animation.onCurrentItemDisplayed(slide);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoCycle();
        super.onDetachedFromWindow();
    }

    public void addSlider(BaseSliderView slider) {
        slides.add(slider);
        pager.getAdapter().notifyDataSetChanged();
        updateIndicator();
    }

    public void setCustomIndicator(PagerIndicator indicator) {
        this.indicator = indicator;
        updateIndicator();
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
        this.animation = animation;
    }

    public void setPresetTransformer(Transformer transformer) {
        // The argument is ignored and the Accordion effect is always applied; the library applies
        // the transformer that matches the given preset.
        pager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Accordion: a page folds towards the edge it leaves by.
                page.setPivotX(position < 0 ? 0 : page.getWidth());
                page.setScaleX(position < 0 ? 1f + position : 1f - position);
            }
        });
    }

    public void setDuration(long duration) {
        this.duration = duration;
        if (cycling) {
            stopAutoCycle();
            startAutoCycle();
        }
    }

    private void startAutoCycle() {
        cycling = true;
        handler.removeCallbacks(next);
        handler.postDelayed(next, duration);
    }

    public void stopAutoCycle() {
        cycling = false;
        handler.removeCallbacks(next);
    }

    private void updateIndicator() {
        if (indicator != null) {
            indicator.update(slides.size(), pager.getCurrentItem());
        }
    }
}
