/*
 * Animates a lit stroke along a rhombus whose corners sit on the midpoints of the view edges,
 * pulled in by the stroke width. progress goes from 0 to 1 over a lap, growing by 16/duration each
 * frame; −1 means idle, and then onDraw draws nothing. start resets and queues the frame runnable,
 * while stop removes it and clears the drawing; detaching from the window also calls stop. In
 * one-shot mode, reaching 1 calls stop instead of wrapping.
 */
package com.tencent.tvmanager.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtil;

/**
 * A short light stroke running round the diamond outline (the rhombus inside the view bounds),
 * once per duration. One-shot runs a single lap and then clears; otherwise it loops until stop.
 */
public class SpotLightView extends View {

    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outline = new Path();
    private final Path segment = new Path();
    private final PathMeasure measure = new PathMeasure();
    private boolean oneShot;
    private int duration = 1000;
    private float progress = -1f;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // With the default 1000 ms each frame adds 0.016, so a lap takes about 63 frames. A
            // duration of 0 or less is treated as 1, so the lap ends on the first frame.
            progress += (float) FRAME_MS / Math.max(duration, 1);
            if (progress >= 1f) {
                if (oneShot) {
                    stop();
                    return;
                }
                // Subtracting 1 instead of resetting to 0 carries the overshoot into the next lap,
                // so the stroke keeps an even pace.
                progress -= 1f;
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public SpotLightView(Context context) {
        this(context, null);
    }

    public SpotLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(DisplayUtil.dpToPx(context, 1f));
    }

    public void setOneShot(boolean oneShot) {
        this.oneShot = oneShot;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /** Width in dp. */
    public void setStrokeWidth(float width) {
        // The outline inset is computed in onSizeChanged, so a new width changes the inset only
        // after the next size change.
        paint.setStrokeWidth(DisplayUtil.dpToPx(getContext(), width));
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void start() {
        // Calling stop first removes any queued frame, so two runnables never advance progress at
        // once.
        stop();
        progress = 0f;
        postDelayed(frame, FRAME_MS);
    }

    public void stop() {
        removeCallbacks(frame);
        progress = -1f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: 100 by 60 with a 2 px stroke gives corners (50,2), (98,30), (50,58) and (2,30).
        float inset = paint.getStrokeWidth();
        outline.reset();
        outline.moveTo(w / 2f, inset);
        outline.lineTo(w - inset, h / 2f);
        outline.lineTo(w / 2f, h - inset);
        outline.lineTo(inset, h / 2f);
        outline.close();
        measure.setPath(outline, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float length = measure.getLength();
        if (progress < 0f || length <= 0f) {
            return;
        }
        // The lit part is a quarter of the outline, its head at progress.
        float head = progress * length;
        // As in the hexagon view, a negative tail splits the lit part. progress 0.1 gives head
        // 0.1L and tail −0.15L, so 0.85L..L is drawn and then 0..0.1L.
        float tail = head - length / 4f;
        segment.reset();
        if (tail < 0f) {
            measure.getSegment(length + tail, length, segment, true);
            tail = 0f;
        }
        measure.getSegment(tail, head, segment, true);
        canvas.drawPath(segment, paint);
    }
}
