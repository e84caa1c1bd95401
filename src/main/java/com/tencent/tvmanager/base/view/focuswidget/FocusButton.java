/*
 * Scales the button up while it has focus and back to 1 when it loses focus, using a view property
 * animation. The scale and duration come from the CustomFocusableAttrs styleable, and the field
 * defaults stay in place when those attributes are absent.
 */
package com.tencent.tvmanager.base.view.focuswidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

import com.tencent.tvmanager.R;

/**
 * Button that grows while it has focus (focusScale, default 1.1, over focusDuration ms, default
 * 250) and shrinks back when it loses it.
 */
public class FocusButton extends Button {

    private float focusScale = 1.1f;
    private int duration = 250;

    public FocusButton(Context context) {
        this(context, null);
    }

    public FocusButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public FocusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The current field values are passed as fallbacks, and the TypedArray is recycled once
        // both are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFocusableAttrs);
        focusScale = a.getFloat(R.styleable.CustomFocusableAttrs_focusScale, focusScale);
        duration = a.getInt(R.styleable.CustomFocusableAttrs_focusDuration, duration);
        a.recycle();
        // Made focusable so that it can take focus and onFocusChanged runs.
        setFocusable(true);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        float scale = focused ? focusScale : 1f;
        // animate() starts from the current scale, so a quick focus change reverses the growth
        // midway without a jump.
        animate().scaleX(scale).scaleY(scale).setDuration(duration).start();
    }
}
