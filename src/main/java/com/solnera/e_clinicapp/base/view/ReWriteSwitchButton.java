/*
 * The checked flag is the only state. setChecked stores it and invalidates, performClick flips it
 * through setChecked before calling the listener, and onDraw paints track and knob from the flag
 * and the current size. onMeasure asks for 50 by 30 dp unless the parent fixes or limits the size.
 */
package com.solnera.e_clinicapp.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solnera.e_clinicapp.R;

/**
 * A small drawn on/off switch: a rounded track with a white knob, the track coloured and the knob
 * on the right when checked, grey with the knob on the left when not. A tap toggles it and tells
 * the listener; setChecked only shows a state and tells nobody.
 */
public class ReWriteSwitchButton extends View {

    private boolean checked;
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ReWriteSwitchButton view, boolean isChecked);
    }

    public ReWriteSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without clickable the View would not turn a tap into performClick, so taps would not
        // toggle.
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The flag flips first, so the listener receives the new state; super.performClick then
        // runs any OnClickListener.
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the default under WRAP_CONTENT, caps it at an AT_MOST limit and takes
        // an EXACTLY size as given; at density 2 the default is 100 x 60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // Half the height as the corner radius gives the track semicircular ends: 30 for a 100 x
        // 60 px track.
        float radius = h / 2;
        track.set(0, 0, getWidth(), h);
        paint.setColor(getResources().getColor(checked ? R.color.colorPrimary : R.color.button_pressed));
        canvas.drawRoundRect(track, radius, radius, paint);
        // The knob is inset by a tenth of the height: at 100 x 60 px the gap is 6, the knob radius
        // is 24, and its centre x is 70 when checked or 30 when not.
        float gap = h / 10;
        float knobX = checked ? getWidth() - radius : radius;
        paint.setColor(getResources().getColor(R.color.white));
        canvas.drawCircle(knobX, radius, radius - gap, paint);
    }
}
