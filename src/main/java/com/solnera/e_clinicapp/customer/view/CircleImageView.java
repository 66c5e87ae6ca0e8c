/*
 * Draws an image view clipped to a circle. onSizeChanged rebuilds the circular path from the new
 * size, and onDraw clips the canvas to that path around the normal image drawing.
 */
package com.solnera.e_clinicapp.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle (avatars). Whatever drawable it holds, including a loader's
 * placeholder or fade drawable, is clipped to the largest circle centred in the view, and the
 * image is cropped to fill it.
 */
public class CircleImageView extends ImageView {

    private final Path circle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        circle.reset();
        // The radius is half the shorter side: a 100 by 60 view gets a circle of radius 30 centred
        // at (50, 30).
        circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip, so later drawing on the canvas is not
        // cut.
        canvas.restoreToCount(save);
    }
}
