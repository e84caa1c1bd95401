/*
 * Draws a radar: three evenly spaced rings and, while running, a sweep-gradient wedge rotated by
 * angle. The frame runnable adds 5.76° every 16 ms, so one turn takes 62.5 frames. When angle
 * wraps past 360 with finishing set, it stops the sweep and then calls the listener.
 * startAnimation resets first, so only one runnable is ever queued; stopAnimation, release and
 * detaching from the window all clear running, finishing and angle. With fix set, the rings stay
 * drawn while the sweep is idle.
 */
package com.tencent.tvmanager.base.view.health;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

/**
 * Radar sweep shown while a scan runs: three rings and a bright wedge turning once a second.
 * finishAnimation lets the current turn complete and then calls the listener; stopAnimation stops
 * at once without calling it.
 */
public class RadarView extends BaseAnimView {

    private static final long TURN_MS = 1000;
    private static final long FRAME_MS = 16;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private float angle;
    private boolean running;
    private boolean finishing;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // 360 × 16 / 1000 = 5.76° per frame.
            angle += 360f * FRAME_MS / TURN_MS;
            if (angle >= 360f) {
                angle -= 360f;
                if (finishing) {
                    // Stopping comes before the callback, so onAnimEnd sees isAnimating false and
                    // may call startAnimation to begin a fresh run.
                    stopAnimation();
                    if (animListener != null) {
                        animListener.onAnimEnd();
                    }
                    return;
                }
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };
    // When fixed, the rings stay drawn while no sweep runs.
    private boolean fix;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2f);
        ringPaint.setColor(0x66FFFFFF);
    }

    public void setFix(boolean fix) {
        this.fix = fix;
        invalidate();
    }

    public boolean isAnimating() {
        return running;
    }

    public void startAnimation() {
        stopAnimation();
        running = true;
        postDelayed(frame, FRAME_MS);
        invalidate();
    }

    /** Ends the sweep after the current turn, then calls the listener. */
    public void finishAnimation() {
        // The request is ignored when no sweep runs, and stopAnimation clears it, so a later start
        // is not cut short by an old request.
        if (running) {
            finishing = true;
        }
    }

    /** Stops the sweep at once; the listener is not called. */
    public void stopAnimation() {
        running = false;
        finishing = false;
        angle = 0f;
        removeCallbacks(frame);
        invalidate();
    }

    public void release() {
        stopAnimation();
        // Also drops the listener, so no end callback reaches its former owner.
        animListener = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean sweeping = running;
        if (!sweeping && !fix) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by the ring stroke. For 120 by 120: radius = 60 − 2 = 58, and the rings fall at
        // about 19.3, 38.7 and 58.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3f, ringPaint);
        }
        if (sweeping) {
            // The gradient is rebuilt each draw around the current centre. Its colours go from
            // transparent to the strongest shade at the end of the turn, and the matrix rotates
            // that edge by angle.
            sweepPaint.setShader(new SweepGradient(cx, cy,
                    new int[]{Color.TRANSPARENT, 0x2000E5FF, 0xCC00E5FF}, new float[]{0f, 0.75f, 1f}));
            matrix.setRotate(angle, cx, cy);
            sweepPaint.getShader().setLocalMatrix(matrix);
            canvas.drawCircle(cx, cy, radius, sweepPaint);
        }
    }
}
