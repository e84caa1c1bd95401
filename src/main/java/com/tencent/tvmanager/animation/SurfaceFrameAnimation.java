/*
 * Plays a sequence of drawable resources as frames on a transparent SurfaceView drawn above the
 * window. Callers set frames, timing, repeat and listener through the setters, then execute run()
 * on a thread of their own. run() waits startDelay, reports onStart, and calls drawFrame() every
 * frameDuration milliseconds until running turns false, then reports onEnd. drawFrame() and the
 * end of surfaceDestroyed() lock on this view, and the volatile running and destroyed flags carry
 * the stop signal between the drawing thread and the thread that gets surface callbacks.
 */
package com.tencent.tvmanager.animation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SurfaceFrameAnimation extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private SurfaceHolder holder;
    private Canvas canvas;

    /**
     * 图片数据
     */
    private int[] bitmapResourceIds;
    private Bitmap bitmap;

    private AnimationListener animatorListener;
    private Context context;

    /**
     * 是否正在播放动画
     */
    private volatile boolean running = true;
    /**
     * surfaceView是否已被销毁
     */
    private volatile boolean destroyed = false;
    /**
     * 动画状态
     */
    private int state = -1;
    /**
     * 当前帧索引
     */
    private int frameIndex = 0;
    /**
     * 每一帧的时长
     */
    private int frameDuration = 5;
    /**
     * 动画开始之前的延迟
     */
    private int startDelay = 0;
    /**
     * 动画是否重复
     */
    private boolean repeat = false;

    public SurfaceFrameAnimation(Context context) {
        this(context, null);
    }

    public SurfaceFrameAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceFrameAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Keeping the surface on top with a translucent format lets pixels cleared in drawFrame() show
     * whatever lies beneath the surface.
     */
    private void initView(Context context) {
        this.context = context;
        holder = this.getHolder();
        holder.addCallback(this);
        // 使其在顶层
        this.setZOrderOnTop(true);
        // 使背景透明
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("xiao1", "surfaceDestroyed");
        // Clearing running first ends the loop in run(). The one-frame sleep gives a drawFrame()
        // already in progress time to finish before destroyed is set under the same lock, so a
        // later call returns before locking a canvas.
        running = false;
        try {
            Thread.sleep(frameDuration);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        synchronized (this) {
            this.destroyed = true;
        }
    }

    /**
     * Draws the current frame and advances frameIndex. With three ids and repeat off it draws
     * indices 0, 1 and 2; at index 2 it clears running instead of advancing, so run() stops after
     * that frame. With repeat on, index 2 wraps to 0.
     */
    private synchronized void drawFrame() {
        if (destroyed) {
            running = false;
            return;
        }
        if (bitmapResourceIds == null) {
            Log.e("frameview","the bitmapsrcIDs is null");
            running = false;
            return;
        }

        canvas = holder.lockCanvas();
        try {
            if (holder != null && canvas != null) {
                // 清除画布背景
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                // 画
                bitmap = BitmapFactory.decodeResource(getResources(), bitmapResourceIds[frameIndex]);
                // The whole bitmap is mapped onto the whole view, so frames stretch to the view's
                // size whatever their aspect ratio.
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, getWidth(), getHeight()), null);

                if (frameIndex == bitmapResourceIds.length - 1) {
                    if (repeat) {
                        frameIndex = 0;
                    }else {
                        running = false;
                    }
                }else {
                    frameIndex ++ ;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Unlocking in finally posts the canvas even when decoding or drawing threw, so the
            // surface is not left locked. Each decoded frame is recycled right after posting
            // because the next call decodes its own.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public void run() {
        if (startDelay > 0) {
            try {
                Thread.sleep(startDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // When the context is an Activity, listener callbacks are posted to its main thread;
        // otherwise they run on the animation thread.
        if (animatorListener != null) {
            if (context != null && context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        animatorListener.onStart();
                    }
                });
            }else {
                animatorListener.onStart();
            }
        }

        // Each pass draws one frame, then sleeps, so with the default of 5 ms a ten-frame run
        // spends at least 50 ms sleeping.
        while (running) {
            drawFrame();
            try {
                Thread.sleep(frameDuration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (animatorListener != null) {
            if (context != null &&  context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        animatorListener.onEnd();
                    }
                });
            }else {
                animatorListener.onEnd();
            }
        }
        state = -1;
    }

    public void setBitmapResoursID(int[] ids) {
        this.bitmapResourceIds = ids;
    }


    public void setFrameDuration(int frameDuration) {
        this.frameDuration = frameDuration;
    }

    public void setStartDelay(int startDelay) {
        this.startDelay = startDelay;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setAnimatorListener(AnimationListener l) {
        animatorListener = l;
    }

    /**
     * Callbacks for run(): onStart is optional with an empty default, and onEnd must be
     * implemented.
     */
    public static abstract class AnimationListener {
        public void onStart() {
        }

        public abstract void onEnd();
    }
}
