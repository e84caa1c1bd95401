/*
 * A draggable floating window with an icon and a speed text; a drag moves it by writing the
 * window's layout x and y from raw touch positions. setParams must be given the window's layout
 * params before the first drag, because every move rewrites them and calls updateViewLayout. The
 * status bar height that shifts raw y is looked up once and cached for all instances.
 */
package com.tencent.tvmanager.moduleTrafficStats.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tvmanager.R;

import java.lang.reflect.Field;

/**
 * <p>浮动窗口主体
 */

public class FloatWindowView extends LinearLayout {
    /**
     * Copied from the inflated container's layout params; they are static, so the last instance
     * constructed sets them for all.
     */
    public static int windowWidth;
    public static int windowHeight;
    private LinearLayout container;
    private ImageView iconView;
    private TextView speedText;
    private float rawX;
    private float rawY;
    /**
     * Touch point inside the view at ACTION_DOWN, subtracted on each move so the grabbed point
     * stays under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private float downRawX;
    private float downRawY;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private static int cachedStatusBarHeight;

    public FloatWindowView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_window, this);
        container = (LinearLayout) findViewById(R.id.float_window);
        windowWidth = container.getLayoutParams().width;
        windowHeight = container.getLayoutParams().height;
        speedText = (TextView) findViewById(R.id.tv_float_window_speed);
        iconView = (ImageView) findViewById(R.id.iv_float_window_icon);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY() - getStatusBarHeight();
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                updateWindowPosition();
                break;
            case MotionEvent.ACTION_UP:
                if (downRawX == rawX && downRawY == rawY) {
                    //当down与up所在位置相同时认为是点击
                }
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the later MOVE events
        // coming to this view.
        return true;
    }

    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    private void updateWindowPosition() {
        // For example, a view grabbed at (20, 10) with the finger at raw (300, 240) and a 50 px
        // status bar gives rawY 190, x = 280 and y = 180.
        layoutParams.x = (int) (rawX - touchOffsetX);
        layoutParams.y = (int) (rawY - touchOffsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    public void setSpeedText(String text) {
        speedText.setText(text);
    }

    /**
     * 设置浮窗透明度
     *
     * @param alpha 透明度，
     */
    public void setTransparency(int alpha) {
        // alpha runs 0 to 255 for the background and the icon; the text color changes only for 51,
        // 102, 153 and 204, each white with that value as its top alpha byte, and any other value
        // leaves it as it was.
        container.getBackground().setAlpha(alpha);
        iconView.getDrawable().setAlpha(alpha);
        switch (alpha) {
            case 51:
                speedText.setTextColor(0x33FFFFFF);
                break;
            case 102:
                speedText.setTextColor(0x66FFFFFF);
                break;
            case 153:
                speedText.setTextColor(0x99FFFFFF);
                break;
            case 204:
                speedText.setTextColor(0xCCFFFFFF);
                break;
        }
    }

    /**
     * 切换背景到右侧
     */
    public void setBackgroundRight() {
        container.setBackgroundDrawable(getResources().getDrawable(R.mipmap.float_window_background_right));
    }

    private int getStatusBarHeight() {
        // 0 means not found yet; if the reflective lookup fails the value stays 0 and the lookup
        // runs again on the next call.
        if (cachedStatusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                cachedStatusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedStatusBarHeight;
    }
}
