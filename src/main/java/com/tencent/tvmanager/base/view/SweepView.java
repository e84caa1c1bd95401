/*
 * Draws three concentric stroked rings centred in the view and plays a two-phase animation on
 * them. startAnimation runs sweepAnimator for 700 ms, and on each frame a highlight arc grows
 * along the top quarter of every ring. When that animator ends, state becomes 1 and tailAnimator
 * spins the whole drawing through one full turn over 550 ms with the arcs drawn complete. Both
 * animators write the shared progress field and call invalidate. onDraw reads progress and state
 * to choose between the two phases. The ring radii are recomputed in onLayout from the smaller
 * side of the view.
 */
package com.tencent.tvmanager.base.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 扫描动画控件
 */
public class SweepView extends View {

    private int largeDimen = 0;
    private int smallDimen = 0;

    private int innerRadius;
    private int middleRadius;
    private int outerRadius;

    private int innerStrokeWidth;
    private int middleStrokeWidth;
    private int outerStrokeWidth;

    private Paint paint;
    private RectF innerRect;
    private RectF middleRect;
    private RectF outerRect;

    private RectF arcRect;
    private Path arcPath;
    private Path segmentPath;
    /**
     * Holds a value from 0 to 1: during the sweep it is the filled fraction of each arc, and
     * during the tail it is the fraction of a full turn.
     */
    private float progress = 0;//扫描动画进度
    /**
     * After the tail animator finishes, state stays 1, so later redraws show the complete arcs at
     * a rotation of 360 degrees.
     */
    private int state = 0;//绘制状态：0=扫描阶段，1=旋转阶段

    private ValueAnimator sweepAnimator;
    private ValueAnimator tailAnimator;
    private Context context;
    private int viewWidth;
    private int viewHeight;

    public SweepView(Context context) {
        this(context, null);
    }

    public SweepView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SweepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        largeDimen = dpToPx(context, 70);
        smallDimen = dpToPx(context, 26);

        arcRect = new RectF();
        arcPath = new Path();
        segmentPath = new Path();

        innerStrokeWidth = dpToPx(context, 3);
        middleStrokeWidth = dpToPx(context, 2);
        outerStrokeWidth = dpToPx(context, 1);

        //第一阶段动画
        sweepAnimator = ValueAnimator.ofFloat(0, 1).setDuration(700);
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // No interpolator is set, so the ValueAnimator default (accelerate-decelerate)
                // shapes how fast the arcs grow.
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        sweepAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //扫描完成后开始最后旋转动画
                if (tailAnimator != null) {
                    // state is switched before the tail starts, so the tail's first frame already
                    // takes the rotation branch and draws full arcs.
                    state = 1;
                    tailAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //第二阶段动画
        tailAnimator = ValueAnimator.ofFloat(0, 1).setDuration(550);
        tailAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        tailAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // progress is reused as the rotation fraction, so 0.5 draws the rings turned by
                // 180 degrees.
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * 开启动画
     */
    public void startAnimation() {
        if (sweepAnimator != null) {
            state = 0;
            sweepAnimator.start();
        }
    }

    /**
     * The pixel value is truncated toward zero, so 26 dp at density 1.5 gives 39 px and 1 dp at
     * density 0.75 gives 0.
     */
    public static int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int) px;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure has already set a size from the specs, so an EXACTLY or UNSPECIFIED
        // dimension keeps that size; only an AT_MOST (wrap_content) side is replaced with 200 raw
        // pixels.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec); //获取宽的模式
        int widthSize = MeasureSpec.getSize(widthMeasureSpec); //获取宽的尺寸
        int heightMode = MeasureSpec.getMode(heightMeasureSpec); //获取高的模式
        int heightSize = MeasureSpec.getSize(heightMeasureSpec); //获取高的尺寸


        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(200, 200);//wrap_content时给默认宽高
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(200, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, 200);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();

        // At density 1 in a 300x400 view, outerRadius = 150 - 1 = 149, middleRadius = 149 - 36 - 2
        // = 111 and innerRadius = 149 - 72 - 3 = 74.
        outerRadius = (viewWidth > viewHeight ? viewHeight : viewWidth) / 2 - outerStrokeWidth;
        // The rectangles are centred on (0,0) because onDraw translates the canvas to the view
        // centre before drawing.
        outerRect = new RectF(-outerRadius, -outerRadius, outerRadius, outerRadius);
        middleRadius = outerRadius - dpToPx(context, 36) - middleStrokeWidth;
        middleRect = new RectF(-middleRadius, -middleRadius, middleRadius, middleRadius);
        innerRadius = outerRadius - dpToPx(context, 72) - innerStrokeWidth;
        innerRect = new RectF(-innerRadius, -innerRadius, innerRadius, innerRadius);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(getWidth() / 2, getHeight() / 2);

        if(state == 1) {
            // With progress 0.25, the rings and arcs are rotated by 90 degrees.
            float rotate = 360 * progress;
            canvas.rotate(rotate);
        }


        // Each ring is drawn in two steps: a thin full circle in its base colour, then a highlight
        // stroke 2 px wider so that it covers the circle underneath.
        paint.setColor(0xff09258c);

        paint.setStrokeWidth(innerStrokeWidth);
        canvas.drawCircle(0, 0, innerRadius, paint);
        paint.setStrokeWidth(innerStrokeWidth + 2);

        if(state == 1) {
            paint.setColor(0xff03c5eb);
            // Angles run clockwise from 3 o'clock, so a 90-degree sweep from 225 covers the top
            // quarter, from upper left to upper right.
            canvas.drawArc(innerRect, 225, 90, false, paint);
        } else {

            drawProgressArc(canvas, innerRadius);
        }

        paint.setColor(0xff091c72);
        paint.setStrokeWidth(middleStrokeWidth);
        canvas.drawCircle(0, 0, middleRadius, paint);
        paint.setStrokeWidth(middleStrokeWidth + 2);

        if(state == 1) {
            paint.setColor(0xff03c5eb);
            canvas.drawArc(middleRect, 225, 90, false, paint);
        } else {
            drawProgressArc(canvas, middleRadius);
        }

        paint.setColor(0xff062d9a);
        paint.setStrokeWidth(outerStrokeWidth);
        canvas.drawCircle(0, 0, outerRadius, paint);
        paint.setStrokeWidth(outerStrokeWidth + 2);
        if(state == 1) {
            paint.setColor(0xff03c5eb);
            canvas.drawArc(outerRect, 225, 90, false, paint);
        } else {
            drawProgressArc(canvas, outerRadius);
        }
    }

    /**
     * Builds the same 225-to-315 degree arc as a path, measures its length and draws only the
     * first progress fraction of it, using the stroke width the caller set. For radius 100 the arc
     * is about 157 px long, so progress 0.4 draws about 63 px, or 36 degrees.
     */
    private void drawProgressArc(Canvas canvas, int radius) {
        arcRect.set(-radius, -radius, radius, radius);
        arcPath.reset();
        arcPath.addArc(arcRect, 225, 90);
        PathMeasure pathMeasure =  new PathMeasure();
        pathMeasure.setPath(arcPath, false);
        float length = pathMeasure.getLength();
        float stop = length * progress;
        segmentPath.reset();
        // The segment starts with a moveTo at the arc's start point. At progress 0, start and stop
        // are both 0, so the reset segmentPath stays empty and nothing is drawn.
        pathMeasure.getSegment(0, stop, segmentPath, true);
        // This overwrites the ring's base colour, which is why onDraw sets the next ring's colour
        // again before drawing it.
        paint.setColor(0xff03c5eb);
        canvas.drawPath(segmentPath, paint);
    }

}
