/*
 * RecyclerView whose scrolling can be switched off. When it is disabled, it reports a scroll range
 * of 0 and does not intercept touches.
 */
package com.solnera.e_clinicapp.base.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * StopRecyclerView can scroll or not
 */

public class StopRecyclerView extends RecyclerView {
	/**
	 * Starts enabled, so it behaves like a plain RecyclerView until set false.
	 */
	private boolean scrollEnabled = true;

	public StopRecyclerView(Context context)
	{
		super(context);
	}

	public StopRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StopRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Sets whether scrolling is enabled
	 */
	public void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	public boolean isScrollEnabled() {
		return this.scrollEnabled;
	}

	@Override
	public int computeVerticalScrollRange() {
		// A range of 0 means there is no vertical scroll extent, for example for the scrollbar.
		if(isScrollEnabled()) {
			return super.computeVerticalScrollRange();
		}

		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only interception is blocked; touches sent straight to this view still reach
		// RecyclerView's onTouchEvent.
		if(isScrollEnabled()) {
			return super.onInterceptTouchEvent(ev);
		}

		return false;
	}
}
