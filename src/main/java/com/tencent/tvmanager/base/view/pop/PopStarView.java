/*
 * Draws a burst of two six-armed stars and animates it once per start(). Each star is drawn only
 * where it falls inside a ring between two radii. The animation pushes both rings outward from
 * half and three quarters of maxRadius past the star tips, so the visible arm segments slide out
 * and vanish. logicHandler steps a counter every 30 ms and updates the radii, and uiHandler posts
 * invalidate(); both run on the main looper. After count 22, the animListener inherited from
 * BaseAnimView is told the animation ended. The second star is rotated 30 degrees and starts 3
 * steps later.
 */
package com.tencent.tvmanager.base.view.pop;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.tvmanager.base.view.health.BaseAnimView;

public class PopStarView extends BaseAnimView {

    private static final String TAG = PopStarView.class.getSimpleName();

    /**
     * Gives cos 30 degrees as SQRT3 / 2 when placing the star's points at 30 degree steps.
     */
    private static final float SQRT3 = (float) Math.sqrt(3);
    private AccelerateDecelerateInterpolator interpolator;
    private Context context;
    private Paint paint;

    private Path starPath;
    private Path circlePath;
    private Path fillPath;

    private int centerX;
    private int centerY;

    private int stepCount;
    private int maxRadius;
    private int gapPx;

    // 尺寸A
    private int radiusA;//内圈
    private int radiusAInner;//外圈
    private int innerRadiusA;//内圈
    private int innerRadiusB;//外圈
    /**
     * deltaA is how far each ring edge travels over the animation; the second star's rings use it
     * too.
     */
    private int deltaA;

    // 尺寸B
    private int radiusB;//内圈
    private int radiusBInner;//外圈
    private int deltaB;

    private boolean running;

    private Handler logicHandler;
    private Handler uiHandler;

    public PopStarView(Context context) {
        super(context);
        init(context);
    }

    public PopStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PopStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(11)
    private void init(Context context) {
        this.context = context;
        this.uiHandler = new Handler(Looper.getMainLooper());
        this.interpolator = new AccelerateDecelerateInterpolator();
        // Counts past stepCount clamp the progress to 1, so counts 18 to 22 hold the first star's
        // rings at their final radii while the second star finishes its 3-step lag.
        this.stepCount = 18;

        //paint
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);//线宽
        // drawStar relies on canvas.clipPath, which hardware-accelerated canvases on these older
        // releases do not support, so the view is drawn in software for API 11 to 18.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        maxRadius = centerX > centerY ? centerY : centerX;
        gapPx = dpToPx(context, 6);
        // The inner points lie 6 dp from the centre and the tips lie at maxRadius, the smaller
        // half-dimension of the view.
        buildStarPath(gapPx, maxRadius);

        //other
        circlePath = new Path();
        fillPath = new Path();

        // 尺寸A
        innerRadiusA = maxRadius / 2;
        innerRadiusB = maxRadius*3 / 4;
        deltaA = maxRadius - innerRadiusA;
        deltaB = maxRadius - innerRadiusB;

        // 尺寸B
        radiusB = innerRadiusA;
        // With radiusB equal to innerRadiusA, onDraw's test radiusB > innerRadiusA keeps the
        // second star hidden until its ring starts to move.
        radiusBInner = innerRadiusB;

    }


    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Alternates tip points at radius r with inner points at radius R every 30 degrees, starting
     * from (0, r), which gives six arms; the path is centred on the origin, so onDraw translates
     * to the view centre.
     */
    private void buildStarPath(int R, int r) {

        starPath = new Path();

        float rCos = SQRT3 * r / 2;
        int rSin = r / 2;
        float RCos = SQRT3 * R / 2;
        int RSin = R / 2;

        starPath.moveTo(0, r);//A
        starPath.lineTo(0 - RSin, RCos);//B
        starPath.lineTo(0 - rCos, +rSin);//C
        starPath.lineTo(0 - R, 0);//D
        starPath.lineTo(0 - rCos, 0 - rSin);//E
        starPath.lineTo(0 - RSin, 0 - RCos);//F
        starPath.lineTo(0, 0 - r);//G
        starPath.lineTo(RSin, 0 - RCos);//H
        starPath.lineTo(rCos, 0 - rSin);//I
        starPath.lineTo(R, 0);//J
        starPath.lineTo(rCos, +rSin);//K
        starPath.lineTo(RSin, RCos);//L
        starPath.close();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(centerX, centerY);
        // 尺寸A
        if(radiusA<=maxRadius) {
            drawStar(canvas, radiusA, radiusAInner);
        }
        // 尺寸B
        if (radiusB > innerRadiusA && radiusB <= maxRadius) {
            canvas.rotate(30);
            drawStar(canvas, radiusB, radiusBInner);
        }
        canvas.restore();
    }

    // 只绘制星形落在两个圆之间的环形部分
    private void drawStar(Canvas canvas, int outer, int inner) {
        canvas.save();
        fillPath.rewind();
        fillPath.addPath(starPath);

        circlePath.rewind();
        circlePath.addCircle(0, 0, outer, Path.Direction.CW);
        // DIFFERENCE removes everything within radius outer, then INTERSECT keeps only what lies
        // within radius inner, so the fill shows only the ring between them; before start() both
        // radii of the first star are 0, and nothing is drawn.
        canvas.clipPath(circlePath, Region.Op.DIFFERENCE);

        circlePath.rewind();
        circlePath.addCircle(0, 0, inner, Path.Direction.CW);
        canvas.clipPath(circlePath, Region.Op.INTERSECT);

        canvas.drawPath(fillPath, paint);
        canvas.restore();
    }


    public void start() {
        Log.d(TAG, "startAnimation");

        if (logicHandler == null) {
            // Created on the first start() and reused after that; while running, further start()
            // calls do nothing.
            logicHandler = getLogicHandler();
        }
        if (!running) {
            running = true;
            logicHandler.sendEmptyMessage(0);
        }
    }

    private Handler getLogicHandler() {
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message's what field carries the step count, which is 0 for the first
                // message.
                int count = msg.what;
                Log.d(TAG, "handleMessage count:" + count);

                float radio = (float) count / stepCount;
                if(radio>1f){
                    radio = 1f;
                }
                // Example with maxRadius 100: innerRadiusA is 50, innerRadiusB is 75 and deltaA is
                // 50. At count 9 radio is 0.5, the interpolator returns 0.5, and the first star's
                // ring spans 75 to 100.
                float ipRadio = interpolator.getInterpolation(radio);
                //Radius
                radiusA = innerRadiusA + (int) (deltaA * ipRadio);
                radiusAInner = innerRadiusB + (int) (deltaA * ipRadio);
                Log.d(TAG, "radio=" + radio + ", ipRadio=" + ipRadio);

                if (count >= 3) {
                    float radio2 = (float) (count - 3) / stepCount;
                    if(radio2>1f){
                        radio2 = 1f;
                    }
                    float ipRadio2 = interpolator.getInterpolation(radio2);
                    //Radius
                    radiusB = innerRadiusA + (int) (deltaA * ipRadio2);
                    radiusBInner = innerRadiusB + (int) (deltaA * ipRadio2);
                    Log.d(TAG, "radio2=" + radio2 + ", ipRadio2=" + ipRadio2);
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                });
                // Steps 0 to 22 are sent 30 ms apart, so the run lasts about 660 ms before running
                // is cleared and the end callback is posted.
                if (count < 22) {
                    //Message
                    logicHandler.sendEmptyMessageDelayed(count + 1, 30);
                } else {
                    running = false;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(animListener!=null) {
                                animListener.onAnimEnd();
                            }
                        }
                    });

                }
            }
        };
        return h;
    }

}
