/*
 * Measures and draws one line of text centred in the view, split at a vertical line whose position
 * follows progress and direction. setProgress and setDirection only store the value and redraw.
 * onDraw draws the text twice, each time clipped to one side of the split.
 */
package com.solnera.e_clinicapp.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.solnera.e_clinicapp.R;

/**
 * A tab label drawn in two colours: the part of the text covered by progress (0..1) is in the
 * change (active) colour, the rest in the origin colour. Direction 0 fills from the text's left
 * edge, direction 1 from its right edge, so while the pager moves right the colour passes from
 * the left tab (direction 1, progress 1 - offset) to the right one (direction 0, progress offset).
 * Text, size, colours and the starting progress come from the layout.
 */
public class ColorTrackView extends View {

    /**
     * Any direction other than 0 is drawn as filling from the right.
     */
    private static final int DIRECTION_LEFT = 0;

    private String text;
    private int originColor;
    private int changeColor;
    private float progress;
    private int direction = DIRECTION_LEFT;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorTrackView);
        text = a.getString(R.styleable.ColorTrackView_android_text);
        if (text == null) {
            text = "";
        }
        // The text size defaults to 16sp when the layout gives none.
        paint.setTextSize(a.getDimension(R.styleable.ColorTrackView_android_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics())));
        originColor = a.getColor(R.styleable.ColorTrackView_ctv_originColor,
                getResources().getColor(R.color.text_dark));
        changeColor = a.getColor(R.styleable.ColorTrackView_ctv_changeColor,
                getResources().getColor(R.color.colorPrimary));
        progress = a.getFloat(R.styleable.ColorTrackView_ctv_progress, 0);
        a.recycle();
    }

    /**
     * 0: the active colour grows from the left edge; 1: from the right edge.
     */
    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Asks for the text's width and the font's height plus padding; resolveSize lets an exact
        // or smaller size from the parent win.
        int width = (int) Math.ceil(paint.measureText(text)) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textWidth = paint.measureText(text);
        // For example, a 120 px wide view with 80 px of text starts the text at x = 20.
        float startX = (getWidth() - textWidth) / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifts the baseline so the middle of the ascent-to-descent range sits at the view's
        // vertical centre.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        if (direction == DIRECTION_LEFT) {
            // With progress 0.25, split is 20 + 0.25 × 80 = 40, so the text from x 20 to 40 takes
            // the change colour.
            float split = startX + progress * textWidth;
            drawPart(canvas, changeColor, 0, split, startX, baseline);
            drawPart(canvas, originColor, split, getWidth(), startX, baseline);
        } else {
            // With progress 0.25 here, split is 20 + 0.75 × 80 = 80, so the last 20 px of text
            // take the change colour. A progress outside 0..1 puts the split beyond the text.
            float split = startX + (1 - progress) * textWidth;
            drawPart(canvas, originColor, 0, split, startX, baseline);
            drawPart(canvas, changeColor, split, getWidth(), startX, baseline);
        }
    }

    private void drawPart(Canvas canvas, int color, float left, float right, float x, float y) {
        canvas.save();
        // Each pass draws the whole text, but only the part inside this strip shows, so a glyph
        // cut by the split gets both colours.
        canvas.clipRect(left, 0, right, getHeight());
        paint.setColor(color);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }
}
