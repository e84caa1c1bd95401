/*
 * Grows itself when it gains focus and shrinks back when it loses focus, animating scaleX and
 * scaleY linearly with an ObjectAnimator. Scale and duration come from the CustomFocusableAttrs
 * styleable. Only the constructor with context and attrs reads them and makes the view focusable;
 * the other constructors leave focusScale and animDuration at zero.
 */
package com.tencent.tvmanager.base.view.focuslayout;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.tencent.tvmanager.R;

/**
 * 获得焦点时放大的相对布局
 */
public class FocusRelativeLayout extends RelativeLayout {
    /**
     * The scale reached on focus, 1.1 by default, which makes the view 10 percent larger.
     */
    private float focusScale;
    /**
     * Animation length in milliseconds, 250 by default.
     */
    private long animDuration;
    private int focusMode = 1;
    private int unfocusMode = 1;
    private float pivotX;
    private float pivotY;

    public FocusRelativeLayout(Context context) {
        super(context);
    }

    public FocusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FocusRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // 设定可以获得焦点
        setFocusable(true);
        setFocusableInTouchMode(true);

        // 获取属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomFocusableAttrs);
        if (ta != null) {
            // Values are read by index into the styleable array, so indexes 0 to 5 must follow its
            // declared order: scale, duration, focus mode, pivot x, unfocus mode, pivot y. recycle
            // must come after the last read.
            focusScale = ta.getFloat(0, 1.1f);
            animDuration = ta.getInt(1, 250);
            focusMode = ta.getInt(2, 1);
            unfocusMode = ta.getInt(4, 1);
            pivotX = ta.getFloat(3, 0.5f);
            pivotY = ta.getFloat(5, 0.5f);
            // 释放资源
            ta.recycle();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Each focus change starts a fresh animator from a fixed start value, so losing focus
        // partway through growing jumps to focusScale before shrinking.
        if (gainFocus) {
            // 获得焦点
            animateScaleUp(this);
        } else {
            // 失去焦点
            animateScaleDown(this);
        }
    }

    private void animateScaleUp(View view) {
        // With the defaults, the view scales from 1.0 to 1.1 over 250 ms about its pivot, which is
        // the view's centre unless the pivot has been changed.
        ObjectAnimator animatorSet = ObjectAnimator.ofPropertyValuesHolder(
                view,
                new PropertyValuesHolder[]{
                        PropertyValuesHolder.ofFloat("scaleX", new float[]{1.0F, focusScale}),
                        PropertyValuesHolder.ofFloat("scaleY", new float[]{1.0F, focusScale})
                }
        );
        animatorSet.setDuration(animDuration);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    private void animateScaleDown(View view) {
        ObjectAnimator animatorSet = ObjectAnimator.ofPropertyValuesHolder(
                view,
                new PropertyValuesHolder[]{
                        PropertyValuesHolder.ofFloat("scaleX", new float[]{focusScale, 1.0F}),
                        PropertyValuesHolder.ofFloat("scaleY", new float[]{focusScale, 1.0F})
                }
        );
        animatorSet.setDuration(animDuration);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);

    }
}
