/*
 * ScrollView that lets a horizontal drag pass through to its children. It sums the absolute x and
 * y movement since the touch went down and stops intercepting while the x total is larger. It also
 * keeps focus requests from being passed on to its descendants.
 */
package com.solnera.e_clinicapp.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 横向滑动距离大于纵向时不拦截触摸事件的ScrollView
 * 
 */
public class MyScrollview extends ScrollView {

	private float lastX;
	private float lastY;
	private float totalDeltaX;
	private float totalDeltaY;

	public MyScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Totals are reset on each press, so only the current gesture counts.
				totalDeltaX = 0;
				totalDeltaY = 0;
				lastX = ev.getX();
				lastY = ev.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				float curX = ev.getX();
				float curY = ev.getY();
				totalDeltaX += Math.abs(curX - lastX);
				totalDeltaY += Math.abs(curY - lastY);
				lastX = curX;
				lastY = curY;
				// Moves of 10 px across and 4 px down leave x at 10 and y at 4, so the child keeps
				// the event.
				if (totalDeltaX > totalDeltaY) {
					return false;
				}
				break;

			case MotionEvent.ACTION_UP:
				break;

			default:
				break;
		}

		return super.onInterceptTouchEvent(ev);
	}


	@Override
	protected boolean onRequestFocusInDescendants (int direction, Rect previouslyFocusedRect) {
		// Reports focus as taken, so no descendant receives focus through this request.
		return true;
	}

}
