/*
 * Draws a row of 13 small filled dots spread evenly across the view's width at its vertical
 * center, in a color that setColor() can change. Paints and sizes are set once in initView(), and
 * onLayout() recomputes the dot spacing from the laid-out width.
 */
package com.tencent.tvmanager.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class PointLineView extends View {
    private Context context;
    private int width;
    private int height;
    private float radius;
    private Paint dotPaint;
    private float spacing;
    private Paint linePaint;
    private float strokeWidth;

    private int period = 1;
    private float duration = 700f;
    private float step;
    private int frameCount = 30;

    public PointLineView(Context context) {
        this(context, null);
    }

    public PointLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PointLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xff00f3e0);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        // Halving 2 dp gives a 1 dp radius, so each dot is 2 dp across.
        radius = dpToPx(context,2) / 2;
        strokeWidth = dpToPx(context,3);
        // The per-frame share of duration: 700 / 30 ≈ 23.3.
        step = duration/frameCount;
    }

    public void setColor(int color){
        dotPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = wSpecSize;
        int height = hSpecSize;

        // wrap_content on an axis falls back to 100 dp wide or 20 dp tall; other modes keep the
        // given size.
        if (wSpecMode == MeasureSpec.AT_MOST && hSpecMode == MeasureSpec.AT_MOST) {
            width = (int) dpToPx(context, 100);
            height = (int) dpToPx(context, 20);
        }else if (wSpecMode == MeasureSpec.AT_MOST) {
            width = (int) dpToPx(context, 100);
        }else if (hSpecMode == MeasureSpec.AT_MOST) {
            height = (int) dpToPx(context, 20);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
        // Twelve gaps between 13 centers, inset by the radius, put the first center at radius and
        // the last at width − radius. With a width of 98 px and a radius of 1 px, the spacing is 8
        // px.
        spacing = (width - 2 * radius)/12;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i <13; i++){
            canvas.drawCircle(radius + i * spacing, height/2, radius, dotPaint);
        }
    }

    public static float dpToPx(Context context, float dp){
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
