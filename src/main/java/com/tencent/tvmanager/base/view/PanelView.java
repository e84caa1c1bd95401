/*
 * Draws a speed dial: a ring of glowing ticks, an inner progress arc and a rotating pointer bitmap
 * with a dot at its tip, spanning 0 to 240 degrees. setSpeed() maps a speed to a target angle and
 * passes the difference to rotateBy(), which arms state 1. onDraw() then advances angle one slice
 * per frame and reschedules itself with postInvalidateDelayed until the move completes. setStop()
 * or detaching from the window breaks that chain. onLayout() sizes the pointer, arcs and dot
 * gradient, so it has to run before drawing.
 */
package com.tencent.tvmanager.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.tencent.tvmanager.R;

public class PanelView extends View {
    private Context context;
    private int defaultWidth = 100;
    private int defaultHeight = 100;

    private Bitmap dialBitmap;
    private Bitmap pointerBitmap;

    private Matrix matrix;
    private int viewWidth;
    private int viewHeight;

    private RectF tickBounds;
    private RectF progressBounds;
    private Paint progressPaint;
    private Paint strokePaint;
    private Paint fillPaint;

    private int strokeWidth;
    private float margin;
    private float dotRadius;
    private float scaleX;
    private float scaleY;
    private float angle = 0;
    private int tickCount = 1;

    private AccelerateInterpolator interpolator;
    private PaintFlagsDrawFilter drawFilter;

    /**
     * State 0 draws the pointer with a tick reveal; state 1 animates angle toward angle +
     * angleStep.
     */
    private int state = 0;
    private boolean stopped;

    /**
     * Holds the whole pending rotation, not a per-frame step; onDraw() divides it among frames.
     */
    private float angleStep;

    /**
     * Nine boundaries form eight speed bands. Each band maps linearly onto 30 degrees, so the
     * bands cover 8 × 30 = 240 degrees.
     */
    private static final float[] SPEED_THRESHOLDS = new float[]{0, .5f, 1f, 2.5f, 4f, 7f, 10f, 55f, 100};


    public PanelView(Context context) {
        this(context, null);
    }

    public PanelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        strokeWidth = dpToPx(context,2);
        dotRadius = dpToPx(context,4);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(0xff01b7da);
        fillPaint = new Paint(strokePaint);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        progressPaint = new Paint(strokePaint);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xff00f2ff);
        matrix = new Matrix();
        dialBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_instrument_panel);
        pointerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_instrument_panel_pointer);
        interpolator = new AccelerateInterpolator(2);
        drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Older hardware rendering does not draw shadow layers on arcs, so the view renders in a
        // software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setStop(){
        stopped = true;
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

        // wrap_content arrives as AT_MOST and is replaced by the 100 dp default on that axis;
        // exact or unspecified specs keep their given size.
        if (wSpecMode == MeasureSpec.AT_MOST && hSpecMode == MeasureSpec.AT_MOST) {
            width = dpToPx(context, defaultWidth);
            height = dpToPx(context, defaultHeight);
        }else if (wSpecMode == MeasureSpec.AT_MOST) {
            width = dpToPx(context, defaultWidth);
        }else if (hSpecMode == MeasureSpec.AT_MOST) {
            height = dpToPx(context, defaultHeight);
        }
        setMeasuredDimension(width, height);
    }

    public void setSpeed(float speed){
        // Speeds of zero or less are ignored. Speeds of 100 or more pin the pointer at 240
        // degrees.
        if (speed <= 0){
            return;
        }else if (speed >= 100){
            rotateBy(240 - angle);
        }else {
            int i = 1;
            for (i = 1; i < SPEED_THRESHOLDS.length; i++) {
                if (speed <= SPEED_THRESHOLDS[i]) {
                    break;
                }
            }
            if (i >= SPEED_THRESHOLDS.length) {
                i = 1;
            }
            // Example: speed 3 stops the loop at i = 4, the band from 2.5 to 4, giving 3 × 30 + (3
            // − 2.5) / 1.5 × 30 = 100 degrees.
            float targetAngle = (i - 1) * 30 + (speed - SPEED_THRESHOLDS[i - 1]) / (SPEED_THRESHOLDS[i] - SPEED_THRESHOLDS[i - 1]) * 30;
            rotateBy(targetAngle - angle);
        }
    }

    public void rotateBy(float angleDelta){
        // Clamps the move so angle stays within 0 to 240. From 200, a delta of 100 becomes 40, and
        // a move past an end the pointer already sits at is dropped. Resetting tickCount restarts
        // the frame count that onDraw() uses.
        if (angleDelta==0||angle==240&&angleDelta>0||angle==0&&angleDelta<0){
            return;
        }
        if (angleDelta > 0){
            angleDelta = Math.min(angleDelta,240 -angle);
        }else if (angleDelta < 0)
        {
            angleDelta = Math.max(angleDelta,0 - angle);
        }
        state = 1;
        tickCount = 1;
        angleStep = angleDelta;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        margin = viewWidth * 0.169f / 2;
        scaleX = 1f * viewWidth / dialBitmap.getWidth();
        scaleY = 1f * viewHeight / dialBitmap.getHeight();
        // The pointer is scaled so its height equals the distance from the center to the tick
        // ring. The scale is recomputed from the current bitmap, so repeated layouts still reach
        // that height.
        float scale = (viewHeight/2 - margin) / (float)pointerBitmap.getHeight();
        matrix.setScale(scale, scale);
        pointerBitmap = Bitmap.createBitmap(pointerBitmap, 0, 0, pointerBitmap.getWidth(), pointerBitmap.getHeight(), matrix, true);
        tickBounds = new RectF(margin,
                margin,
                getWidth() - margin,
                getHeight() - margin);

        // The progress arc's square is centered at width / 2 on both axes, so it sits at the
        // view's center only when the view is square.
        float x = 0.405f * viewWidth;
        progressBounds = new RectF((viewWidth - x)/2,
                (viewWidth - x)/2,
                (viewWidth + x)/2,
                (viewWidth + x)/2);

        // The gradient is centered where drawPointer() places the dot, in the rotated pointer
        // coordinates, so the glow turns with the pointer.
        RadialGradient radialGradient = new RadialGradient(0, getHeight()/2 - margin, dotRadius, 0xff01b7da, 0x3301b7da, Shader.TileMode.CLAMP);
        fillPaint.setShader(radialGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        matrix.setScale(scaleX, scaleY);
         if (state == 0){

             drawPointer(canvas, angle);

            if(angle != 0){
                float angleStep = angle / 25;
                float strokeWidth;
                float alpha;
                float startAngle,sweepAngle = angleStep;
                // Reveals one more tick per redraw, 10 ms apart, up to 25 ticks. Tick i's width
                // and shadow scale with (i + 1) × step / 240, so the ticks thicken along the arc.
                for (int i = 0; i < tickCount; i++){
                    alpha = (i + 1) * angleStep / 240;
                    strokeWidth = this.strokeWidth * 1f * alpha;
                    strokePaint.setStrokeWidth(strokeWidth);
                    strokePaint.setShadowLayer(alpha * (this.strokeWidth * 4f), 0, 0, 0xcc01b7da);
                    startAngle = -210 + i * angleStep;
                    canvas.drawArc(tickBounds, startAngle, sweepAngle,false, strokePaint);
                }
                if (tickCount < 25&& !stopped) {
                    tickCount++;
                    postInvalidateDelayed(10);
                }
            }
        }else if (state == 1){

            int ticks;
            float angleStep;
            float strokeWidth;
            float alpha;
            float startAngle,sweepAngle;
            // The pending rotation is split into frames. A 100-degree move gives 100 / 2 + 1 = 51,
            // capped to 20, so each frame adds 5 degrees; a 10-degree move uses 6 frames. Adding
            // only while tickCount <= totalTick lands angle exactly on its target.
            int totalTick = segmentsForSpeed(this.angleStep);
            if (tickCount <= totalTick) {
                angle += this.angleStep/totalTick;
            }
            // The tick count follows the current angle: 100 degrees yields 17 ticks about 5.9
            // degrees wide, and a full 240 yields 40.
            ticks = ticksForAngle(angle);
            angleStep = angle * 1f /ticks;
            sweepAngle = angleStep;

            // Arcs start at −210 degrees, and Canvas angles grow clockwise from three o'clock, so
            // a 240-degree sweep ends at 30 degrees.
            canvas.drawArc(progressBounds, -210, angle,false, progressPaint);

            for (int i = 0; i < ticks; i++){
                alpha = (i + 1) * angleStep / 240;
                strokeWidth = this.strokeWidth * 1f * alpha;
                strokePaint.setStrokeWidth(strokeWidth);
                strokePaint.setShadowLayer(alpha * (this.strokeWidth * 4f), 0, 0, 0xcc01b7da);
                startAngle = -210 + i * angleStep;
                canvas.drawArc(tickBounds, startAngle, sweepAngle, false, strokePaint);
            }

            drawPointer(canvas, angle);
            if (tickCount < totalTick&& !stopped) {
                tickCount++;
                // AccelerateInterpolator(2) returns t⁴, so delays shrink as the move finishes. At
                // frame 10 of 20 the delay is (int)(10 × (1 − 0.0625)) = 9 ms.
                postInvalidateDelayed((int)(10 * (1 - interpolator.getInterpolation(tickCount * 1f / totalTick))));
            } else {
                // Moving tickCount past totalTick stops later redraws from adding angle, including
                // after a stop that cut the move short.
                tickCount = totalTick + 1;
            }
        }
    }

    private int ticksForAngle(float angle){
        if (angle == 240){
            return 40;
        }else{
            return (int)(angle / 6 +1);
        }
    }

    private int segmentsForSpeed(float speed){
        if (Math.abs(speed) == 240){
            return 20;
        }else
        {
            int i = (int)(Math.abs(speed) / 2 +1);
            if (i > 20){
                i = 20;
            }
            return i;
        }
    }

    //绘制刻度盘指针,角度转向为顺时针
    private void drawPointer(Canvas canvas, float angle){
        canvas.save();
        //屏幕上绘制的分辨率不一样,指针宽度也不一样
        float viewPointerWidth = pointerBitmap.getWidth();
        //将坐标轴移动到设备的中心，然后旋转，下面开始的坐标轴是初始的时候angle为0，随着angle增加，顺时针转的角度
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // The pointer bitmap extends along +y from the center. Rotating by 60 degrees points it at
        // the −210 start of the arcs when angle is 0.
        canvas.rotate(60 + angle);

        //绘制指针
        canvas.drawBitmap(pointerBitmap, - viewPointerWidth / 2, 0, null);
        canvas.drawCircle(0, getHeight()/2 - margin, dotRadius, fillPaint);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the self-scheduled redraws once the view leaves the window.
        stopped = true;
    }

    public static int dpToPx(Context context, float dp){
        return (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
