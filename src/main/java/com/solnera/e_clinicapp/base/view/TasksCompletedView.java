package com.solnera.e_clinicapp.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solnera.e_clinicapp.R;

/**
 * Progress ring view: a filled circle in the centre and, when progress is above 0, a clockwise arc
 * from the top covering progress/max of 360 degrees plus a "N%" label. The size and colours come
 * from XML attributes read in the constructor; the paints are built from them, and setProgress
 * triggers a redraw.
 */
public class TasksCompletedView extends View {

    // 画笔
    private Paint bgPaint;
    private Paint ringPaint;
    private Paint textPaint;

    // 圆半径
    private float radius;

    // 进度条宽度
    private float strokeWidth;

    // 控件中心X坐标
    private int centerX;

    // 控件中心Y坐标
    private int centerY;

    // 圆环半径
    private float ringRadius;

    // 当前进度
    private int progress;

    // 最大进度
    private int max = 100;

    // Text宽高
    private float textHeight;
    private float textWidth;

    // 控件背景颜色
    private int bgColor;

    // 进度条颜色
    private int ringColor;

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attributes must be read first, because initPaints uses the colours, stroke width and
        // radius.
        initAttributes(context,attrs);
        initPaints();

    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setARGB(0xff, 0xff, 0xff, 0xff);
        // Text size is half the radius: the default radius of 80 gives 40.
        textPaint.setTextSize(radius/2f);

        // 获取文字高度
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = (int)Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    /**
     * 初始化自定义属性参数
     *
     * @param context 上下文对象
     * @param attrs 自定义属性集合对象
     */
    private void initAttributes(Context context,AttributeSet attrs){
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TasksCompletedView, 0, 0);
        radius = typedArray.getDimension(R.styleable.TasksCompletedView_radius,80);
        strokeWidth = typedArray.getDimension(R.styleable.TasksCompletedView_strokeWidth,10);
        bgColor = typedArray.getColor(R.styleable.TasksCompletedView_circleColor,0xFFFFFFFF);
        ringColor = typedArray.getColor(R.styleable.TasksCompletedView_ringColor,0xFFFFFFFF);
        // The stroke is centred on this radius. With the defaults, 80 + 10/2 = 85, so a 10-wide
        // stroke covers 80 to 90 and touches the filled circle.
        ringRadius = radius + strokeWidth / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        /**
         * 画最外层的大圆环背景
         */
        centerX=getWidth()/2;
        // Recomputed on every draw, so a change in size moves the drawing with it.
        centerY=getHeight()/2;
        canvas.drawCircle(centerX, centerY, radius, bgPaint);

        if (progress > 0) {
            /**
             * 画圆弧 ，画圆环的进度
             */

            RectF oval = new RectF();
            oval.left = (centerX - ringRadius);
            oval.top = (centerY - ringRadius);
            oval.right = ringRadius * 2 +(centerX - ringRadius);
            oval.bottom = ringRadius * 2 +(centerY - ringRadius);

            // -90 is twelve o'clock. Progress 25 of 100 sweeps 90 degrees, ending at three
            // o'clock.
            canvas.drawArc(oval,-90,((float) progress / max)*360,false,ringPaint);

            // The label shows the raw progress value, so it is a true percentage only when max is
            // 100.
            String text = progress+"%";

            textWidth = textPaint.measureText(text,0,text.length());

            // 字在屏幕上显示位置,x,y坐标
            canvas.drawText(text, centerX - textWidth / 2, centerY + textHeight / 4, textPaint);

        }
    }

    /**
     * 设置当前进度
     * @param progress 进度值
     */
    public void setProgress(int progress) {
        // Not clamped. postInvalidate lets this be called from any thread; 0 or less draws only
        // the circle.
        this.progress = progress;

        // 在非UI线程更新重绘UI
        postInvalidate();
    }

}
