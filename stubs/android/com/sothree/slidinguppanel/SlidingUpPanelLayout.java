// Stand-in for the AndroidSlidingUpPanel library's SlidingUpPanelLayout: the first child is the
// main content, the second a panel that shows panelHeight pixels when collapsed and can be dragged
// up (through the support library's ViewDragHelper) to cover the layout.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * Only three states: the library also has ANCHORED and HIDDEN, which cannot be set here.
     */
    public enum PanelState {
        EXPANDED, COLLAPSED, DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private int panelHeight;
    private int shadowHeight;
    private boolean touchEnabled = true;
    private PanelState state = PanelState.COLLAPSED;
    /** 0 when collapsed, 1 when expanded. */
    private float slideOffset;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    /** The panel is raised by this height (as its elevation), which casts its shadow. */
    public void setShadowHeight(int height) {
        // The library draws a gradient shadow of this height above the panel rather than setting
        // elevation, so the shadow here can look different.
        shadowHeight = height;
        if (getPanel() != null) {
            ViewCompat.setElevation(getPanel(), shadowHeight);
        }
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public PanelState getPanelState() {
        return state;
    }

    /** Moves the panel to the state at once. */
    public void setPanelState(PanelState newState) {
        // DRAGGING is ignored silently here, where the library throws IllegalArgumentException for
        // it; the library also animates the slide once the layout is laid out, while this jumps.
        if (newState == PanelState.DRAGGING) {
            return;
        }
        slideOffset = newState == PanelState.EXPANDED ? 1f : 0f;
        requestLayout();
        dispatchSlide();
        setState(newState);
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int collapsedTop() {
        return getMeasuredHeight() - getPaddingBottom() - panelHeight;
    }

    private int expandedTop() {
        View panel = getPanel();
        return getMeasuredHeight() - getPaddingBottom() - (panel == null ? 0 : panel.getMeasuredHeight());
    }

    private int topFor(float offset) {
        return (int) (collapsedTop() - offset * (collapsedTop() - expandedTop()));
    }

    private void setState(PanelState newState) {
        if (state == newState) {
            return;
        }
        PanelState previous = state;
        state = newState;
        for (PanelSlideListener listener : new ArrayList<>(listeners)) {
            listener.onPanelStateChanged(getPanel(), previous, newState);
        }
    }

    private void dispatchSlide() {
        for (PanelSlideListener listener : new ArrayList<>(listeners)) {
            listener.onPanelSlide(getPanel(), slideOffset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = i == 0 ? innerHeight - panelHeight : innerHeight;
            LayoutParams lp = child.getLayoutParams();
            int heightSpec = lp.height >= 0 && i > 0
                    ? MeasureSpec.makeMeasureSpec(Math.min(lp.height, innerHeight), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = i == 0 ? getPaddingTop() : topFor(slideOffset);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (getPanel() != null) {
            ViewCompat.setElevation(getPanel(), shadowHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            dragHelper.abort();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return touchEnabled && child == getPanel();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return collapsedTop() - expandedTop();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.max(expandedTop(), Math.min(top, collapsedTop()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int range = collapsedTop() - expandedTop();
            slideOffset = range > 0 ? (float) (collapsedTop() - top) / range : 0f;
            dispatchSlide();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean expand = yvel < 0 || (yvel == 0 && slideOffset >= 0.5f);
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), expand ? expandedTop() : collapsedTop());
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_IDLE) {
                setState(slideOffset >= 1f ? PanelState.EXPANDED
                        : slideOffset <= 0f ? PanelState.COLLAPSED : state);
            } else if (dragState == ViewDragHelper.STATE_DRAGGING) {
                setState(PanelState.DRAGGING);
            }
        }
    }
}
