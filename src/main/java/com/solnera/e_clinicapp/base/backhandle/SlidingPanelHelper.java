/*
 * Sizes a SlidingUpPanelLayout so that its collapsed height equals the screen height minus the
 * status bar and the measured heights of the given views. It then relays panel events to an
 * optional PanelListener. All setup happens in the constructor, so the views must be measurable by
 * then. The listener may be set later, because the callbacks read the field on every event.
 * Dragging is disabled while the panel is expanded and re-enabled when it collapses.
 */
package com.solnera.e_clinicapp.base.backhandle;

import android.content.Context;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class SlidingPanelHelper {
    private Context context;
    private View[] views;
    private SlidingUpPanelLayout panel;
    private int panelHeight;

    private PanelListener listener;

    public SlidingPanelHelper(Context context, SlidingUpPanelLayout panel, View... views) {
        this.context = context;
        this.views = views;
        this.panel = panel;
        setupPanel();
    }

    /**
     * Measures with no size limits, so the result is the view's wanted height even before it has
     * been laid out.
     */
    private int measureHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    private void setupPanel() {
        computePanelHeight();
        panel.setPanelHeight(panelHeight);
        panel.setShadowHeight(0);
        panel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                if (listener != null) {
                    listener.onSlide(slideOffset);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Other states, such as dragging or anchored, trigger no callback and leave touch
                // as it was.
                switch (newState) {
                    case EXPANDED:
                        if (listener != null) {
                            listener.onExpanded();
                        }
                        SlidingPanelHelper.this.panel.setTouchEnabled(false);
                        break;
                    case COLLAPSED:
                        if (listener != null) {
                            listener.onCollapsed();
                        }
                        SlidingPanelHelper.this.panel.setTouchEnabled(true);
                        break;
                }
            }
        });
    }

    private void computePanelHeight() {
        int screenHeight = getScreenHeight();
        int statusBarHeight = getStatusBarHeight();

        int height = 0;
        for (View view : views) {
            height += measureHeight(view);
        }

        // Example: a 1920 px screen, a 72 px status bar and views of 200 and 100 px give 1920 - 72
        // - 300 = 1548. With no views, only the status bar is subtracted.
        this.panelHeight = screenHeight - statusBarHeight - height;
    }

    private int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name; when the lookup returns 0, the
        // height counts as 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void setPanelListener(PanelListener listener) {
        this.listener = listener;
    }

    public interface PanelListener {
        void onSlide(float slideOffset);

        void onExpanded();

        void onCollapsed();
    }

}
