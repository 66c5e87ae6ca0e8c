/*
 * Measures itself to twice the width of a 12sp "W" plus padding and takes its height from the
 * parent. onDraw splits that height into 27 equal cells and centres each letter in its cell,
 * tinting the chosen one. onTouchEvent maps the y coordinate to a cell the same way, so the drawn
 * letters and the touched letters line up. It calls the listener and the hint only when the cell
 * changes, clears the choice on up or cancel, redraws on every event and consumes every touch.
 */
package com.solnera.e_clinicapp.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;

/**
 * 侧边字母索引条: A to Z and "#" (names that start with no letter) top to bottom. Touching or
 * dragging over it reports the letter under the finger once per change and shows it in the hint
 * TextView, which is hidden again on release.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /** Index of the letter under the finger, -1 when not touched. */
    private int chosen = -1;
    /**
     * The size and centre alignment are set once in the constructor; onDraw changes only the
     * colour.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 显示当前点击的字母
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The ceiling is cast to int before doubling. For example, a measured width of 10.4
        // becomes 11 and then 22, before the padding is added.
        int width = (int) Math.ceil(paint.measureText("W")) * 2 + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a height of 540 gives 27 cells of 20 px each.
        float cellHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(getResources().getColor(i == chosen ? R.color.colorPrimary : R.color.text_gray));
            // This centres the glyph vertically in its cell. With a cell of 20, ascent -11 and
            // descent 3, the baseline is 20*i + 10 + 4, so 14 for "A".
            float baseline = cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The same proportion as in onDraw. With a height of 540, y = 105 gives 105/540*27 = 5.25,
        // truncated to 5, which is "F". A slightly negative y truncates toward zero and still
        // gives "A".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // The index is range-checked because a drag can leave the view. Repeating the same
                // cell fires nothing, so the listener hears each letter once per change.
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    chosen = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (textView != null) {
                        textView.setText(LETTERS[index]);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        // The view redraws on every event so the highlight follows the finger and disappears after
        // release.
        invalidate();
        return true;
    }
}
