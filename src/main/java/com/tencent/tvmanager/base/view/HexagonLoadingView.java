/*
 * Draws a loading indicator: a dim hexagon outline and a bright arc one third of its length that
 * moves round it. While loading is true, a Runnable that reposts itself adds speed to degrees
 * every 16 ms and invalidates. The hexagon path and its PathMeasure are rebuilt when the size or
 * the stroke width changes, and onDraw turns degrees into a distance along the measured outline.
 */
package com.tencent.tvmanager.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: a faint hexagon with a bright stroke running round it. The stroke moves
 * {@code speed} degrees of the outline per 16 ms frame. startLoading shows the view, stopLoading
 * hides it (INVISIBLE).
 */
public class HexagonLoadingView extends View {

    private static final long FRAME_MS = 16;
    /** Look for pages on a coloured background (applets, casting guide). */
    private static final int TYPE_LIGHT = 2;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint runPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path hexagon = new Path();
    private final Path segment = new Path();
    private final PathMeasure measure = new PathMeasure();
    private int speed = 5;
    private float degrees;
    private boolean loading;

    /**
     * Returns at once when loading is false, so a run that is already queued when stopLoading
     * clears the flag posts nothing more.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!loading) {
                return;
            }
            // Wraps at 360. With the default speed of 5 a lap takes 72 frames, about 1.15 s at 16
            // ms a frame.
            degrees = (degrees + speed) % 360f;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public HexagonLoadingView(Context context) {
        this(context, null);
    }

    public HexagonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        runPaint.setStyle(Paint.Style.STROKE);
        runPaint.setStrokeCap(Paint.Cap.ROUND);
        // Inside the constructor the view is still 0 by 0, so buildHexagon produces an empty path;
        // onSizeChanged builds the real one.
        setStrokeWidth(4);
        setLoadingViewByType(1);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStrokeWidth(int width) {
        trackPaint.setStrokeWidth(width);
        runPaint.setStrokeWidth(width);
        buildHexagon(getWidth(), getHeight());
        invalidate();
    }

    /** 2: cyan on a faint track, for coloured pages; any other type: white. */
    public void setLoadingViewByType(int type) {
        int color = type == TYPE_LIGHT ? 0xFF00C8FF : 0xFFFFFFFF;
        runPaint.setColor(color);
        // The mask keeps the colour's RGB and sets alpha to 0x33, so the track is the run colour
        // at about a fifth of full opacity.
        trackPaint.setColor(color & 0x33FFFFFF);
        invalidate();
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        // The guard stops a repeated start from queuing a second frame runnable, which would
        // double the speed.
        if (!loading) {
            loading = true;
            post(frame);
        }
    }

    public void stopLoading() {
        loading = false;
        removeCallbacks(frame);
        setVisibility(INVISIBLE);
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildHexagon(w, h);
    }

    private void buildHexagon(int w, int h) {
        hexagon.reset();
        // Inset by the stroke width so the stroke stays inside the view. For example, 100 by 80
        // with stroke 4 gives a radius of 40 − 4 = 36.
        float radius = Math.min(w, h) / 2f - runPaint.getStrokeWidth();
        if (radius > 0) {
            for (int i = 0; i < 6; i++) {
                // −90° puts the first vertex straight above the centre; each further vertex is 60°
                // on, going clockwise because y grows downward.
                double a = Math.toRadians(60 * i - 90);
                float x = (float) (w / 2f + radius * Math.cos(a));
                float y = (float) (h / 2f + radius * Math.sin(a));
                if (i == 0) {
                    hexagon.moveTo(x, y);
                } else {
                    hexagon.lineTo(x, y);
                }
            }
            hexagon.close();
        }
        // When the radius is 0 or less the path stays empty, the measured length is 0 and onDraw
        // draws nothing.
        measure.setPath(hexagon, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float length = measure.getLength();
        if (length <= 0f) {
            return;
        }
        canvas.drawPath(hexagon, trackPaint);
        // The bright part covers a third of the outline, its head at the current angle.
        float head = degrees / 360f * length;
        // A negative tail means the arc crosses the first vertex. With radius 36 (length 216) and
        // degrees 60: head = 36, tail = −36, so 180..216 is drawn and then 0..36.
        float tail = head - length / 3f;
        segment.reset();
        if (tail < 0f) {
            measure.getSegment(length + tail, length, segment, true);
            tail = 0f;
        }
        measure.getSegment(tail, head, segment, true);
        canvas.drawPath(segment, runPaint);
    }
}
