/*
 * Draws ripples that grow outward from the view centre, as circles in mode 0 or hexagons in mode
 * 1. start runs emitTask, which adds a new wave and reposts itself every interval milliseconds
 * while running is true. Each wave stores only its creation time; on every frame its radius, alpha
 * and stroke width are derived from the elapsed time over duration through the interpolator.
 * onDraw removes waves that have run longer than duration and keeps redrawing at 25 frames per
 * second while any wave remains. stop only ends emission, so waves already on screen finish their
 * growth.
 */
package com.tencent.tvmanager.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 波纹动画效果控件
 */
public class WaveView extends View {

    //0:圆形波纹效果 1:六边形波纹效果
    private int mode = 1;
    private Context context;
    /**
     * Only hexagon waves use this value; circle waves always fade from 255.
     */
    private float maxAlpha = 255;//波纹最大透明度

    private List<CircleWave> circleWaves = new ArrayList<>();
    private List<HexagonWave> hexagonWaves = new ArrayList<>();
    /**
     * Starts at 0, so the first emission after construction always passes the interval check.
     */
    private long lastEmitTime;//最近执行动作时间

    private long duration = 2000;//波纹动画时长
    private float initialRadius;//初始半径
    private int interval = 500;//波纹执行间隔
    private float maxRadius;//最大半径
    /**
     * Set by setMaxRadius so that later size changes do not replace an explicit radius.
     */
    private boolean maxRadiusSet;//是否已经设置最大半径
    private float maxRadiusRate = 0.85f;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);//波纹画笔
    private boolean running;
    private Runnable emitTask = new Runnable() {
        @Override
        public void run() {
            // Once stop clears running, the next scheduled run neither emits nor reposts, which
            // ends the chain.
            if (running) {
                if (mode == 0) {
                    emitCircle();
                } else if (mode == 1) {
                    emitHexagon();
                }
                postDelayed(emitTask, interval);
            }
        }
    };
    private Interpolator interpolator = new LinearInterpolator();


    private static final float SQRT3 = (float) Math.sqrt(3);
    private float minStrokeWidth;
    private float maxStrokeWidth;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Both widths are truncated to whole pixels; at density 2 they are 3 and 7 px.
        minStrokeWidth = dpToPx(context, 1.5f);
        maxStrokeWidth = dpToPx(context, 3.5f);
    }

    public WaveView(Context context) {
        this(context, null);
    }

    public void setShader(Shader shader) {
        paint.setShader(shader);
    }

    public void setMaxAlpha(float maxAlpha)  {
        this.maxAlpha = maxAlpha;
    }

    public void setStyle(Paint.Style style)  {
        paint.setStyle(style);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!maxRadiusSet) {
            // For a 400x300 view with rate 0.85, maxRadius = 300 × 0.85 / 2 = 127.5.
            maxRadius = Math.min(w, h) * maxRadiusRate / 2.0f;
        }
    }

    /**
     * The new rate takes effect only at the next onSizeChanged, and only while no explicit max
     * radius has been set.
     */
    public void setMaxRadiusRate(float maxRadiusRate) {
        this.maxRadiusRate = maxRadiusRate;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void start() {
        if (!running) {
            running = true;
            // The first run happens synchronously, so a wave is added as soon as start is called.
            emitTask.run();
        }
    }

    public void stop() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode == 0) {
            for (Iterator<CircleWave> iterator = circleWaves.iterator(); iterator.hasNext(); ) {
                CircleWave ripple = iterator.next();
                float radius = ripple.getRadius();
                // A wave expires once its elapsed time reaches duration; removing it through the
                // iterator keeps the loop valid.
                if (System.currentTimeMillis() - ripple.startTime < duration) {
                    paint.setAlpha(ripple.getAlpha());
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
                } else {
                    iterator.remove();
                }
            }
            if (circleWaves.size() > 0) {
                // The 40 ms delay gives about 25 frames per second. The loop stops when the list
                // is empty and restarts through the invalidate in the emit methods.
                postInvalidateDelayed(1000 / 25);
            }
        } else if (mode == 1) {
            // Hexagon paths are built around (0,0), so the canvas is moved to the view centre
            // first.
            canvas.translate(getWidth() / 2, getHeight() / 2);
            for (Iterator<HexagonWave> iterator = hexagonWaves.iterator(); iterator.hasNext(); ) {
                HexagonWave ripple = iterator.next();
                if (System.currentTimeMillis() - ripple.startTime < duration) {
                    paint.setAlpha(ripple.getAlpha());
                    paint.setStrokeWidth(ripple.getStrokeWidth());
                    canvas.drawPath(ripple.getPath(), paint);
                } else {
                    iterator.remove();
                }
            }
            if (hexagonWaves.size() > 0) {
                postInvalidateDelayed(1000 / 25);
            }
        }
    }

    public void setInitialRadius(float radius) {
        this.initialRadius = radius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        this.maxRadiusSet = true;
    }

    public void setSpeed(int interval) {
        this.interval = interval;
    }

    private void emitCircle() {
        long time = System.currentTimeMillis();
        // A call made less than interval ms after the last emission adds no wave.
        if (time - lastEmitTime >= interval) {
            CircleWave ripple = new CircleWave();
            circleWaves.add(ripple);
            invalidate();
            lastEmitTime = time;
        }
    }

    private void emitHexagon() {
        long time = System.currentTimeMillis();
        if (time - lastEmitTime >= interval) {
            HexagonWave ripple = new HexagonWave();
            hexagonWaves.add(ripple);
            invalidate();
            lastEmitTime = time;
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        // A null interpolator falls back to linear, so the wave getters can always call it.
        if (this.interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    class HexagonWave {

        long startTime = System.currentTimeMillis();

        int getAlpha()  {
            // With the linear interpolator this fraction equals the elapsed fraction: initial 20,
            // max 120 and radius 70 give 0.5, so alpha = (int)(255 - 127.5) = 127.
            float percent = (getRadius() - initialRadius) / (maxRadius - initialRadius);
            return (int) (maxAlpha - interpolator.getInterpolation(percent) * maxAlpha);
        }

        float getRadius() {
            float percent = (System.currentTimeMillis() - startTime) * 1.0f / duration;
            // With duration 2000, elapsed 500 ms and the linear interpolator, percent is 0.25 and
            // the radius is 20 + 0.25 × 100 = 45.
            return initialRadius + interpolator.getInterpolation(percent) * (maxRadius - initialRadius);
        }

        float getStrokeWidth()  {
            float percent = (System.currentTimeMillis() - startTime) * 1.0f / duration;
            // The stroke thins from maxStrokeWidth toward minStrokeWidth as the wave ages; with
            // widths 3 and 7 at percent 0.25 it is 3 + 0.75 × 4 = 6.
            return minStrokeWidth + interpolator.getInterpolation(1.0f - percent) * (maxStrokeWidth - minStrokeWidth);
        }

        Path getPath() {
            // In a regular hexagon the side equals the centre-to-vertex distance, so the wave
            // radius serves as the side length. The vertices lie at (0, ±s) and (±a, ±s/2), with
            // one corner pointing straight up and one straight down.
            float sideLength = getRadius();
            Path path = new Path();
            // a is the distance from the centre to the two vertical sides.
            float a = SQRT3 * sideLength / 2;
            path.moveTo(0, sideLength);
            path.lineTo(0 - a, sideLength / 2);
            path.lineTo(0 - a, 0 - sideLength / 2);
            path.lineTo(0, 0 - sideLength);
            path.lineTo(a, 0 - sideLength / 2);
            path.lineTo(a, sideLength / 2);
            path.close();
            return path;
        }
    }

    class CircleWave {
        private long startTime = System.currentTimeMillis();

        int getAlpha() {
            float percent = (getRadius() - initialRadius) / (maxRadius - initialRadius);
            // Unlike the hexagon wave, the circle wave ignores maxAlpha and fades from a fixed 255
            // to 0.
            return (int) (255 - (interpolator.getInterpolation(percent) * 255));
        }

        float getRadius() {
            float percent = (System.currentTimeMillis() - startTime) * 1.0f / duration;
            return initialRadius + interpolator.getInterpolation(percent) * (maxRadius - initialRadius);
        }
    }

    /**
     * The result is truncated toward zero, as in the 1.5 dp and 3.5 dp stroke widths computed in
     * init.
     */
    public static int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int) px;
    }
}
