/*
 * ViewPager whose touch handling catches an IllegalArgumentException thrown by the base class,
 * prints it and reports the event as not handled, so the exception does not propagate.
 */
package com.solnera.e_clinicapp.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 捕获触摸事件处理中抛出的IllegalArgumentException，
 * 出现异常时返回false
 */

public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        // On an exception this stays false, so the event is not intercepted.
        try {
            intercepted = super.onInterceptTouchEvent(ev);
        }catch (IllegalArgumentException ex){
            ex.printStackTrace();
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled = false;
        // On an exception this returns false, so the pager does not consume the event.
        try {
            handled = super.onTouchEvent(motionEvent);
        }catch (IllegalArgumentException ex){
            ex.printStackTrace();
        }
        return handled;
    }

}
