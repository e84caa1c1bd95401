/*
 * Keeps one floating overlay view in static fields and adds it to the window manager or removes
 * it. showFloatWindow creates the view and, only when no layout params exist yet, builds params
 * with a corner gravity and an alpha level. hideFloatWindow removes the view and clears both
 * fields, so the next show builds the params again. refreshFloatWindow calls the two in turn,
 * reading the stored alpha index from preferences, and the setters act only while a view exists.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.tencent.tvmanager.moduleTrafficStats.view.FloatWindowView;

public class FloatWindowManager {

    /**
     * Non-null while the overlay counts as shown; isShowing reads only this.
     */
    private static volatile FloatWindowView floatView;
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;

    /**
     * 显示到指定位置
     */
    public static void showFloatWindow(Context context, int gravityValue, int alphaValue) {
        WindowManager wm = getWindowManager(context);
        // Calling show again while a view exists only logs; the current overlay is not moved or
        // restyled.
        if (floatView == null) {
            floatView = new FloatWindowView(context);
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();
                // FLAG_NOT_FOCUSABLE keeps the overlay from taking input focus, so key events
                // still go to the window below it.
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                layoutParams.format = PixelFormat.RGBA_8888;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.x = 0;
                // The y offset from DisplayUtil.scale(20.0F, 1) is measured from the top or bottom
                // edge that the gravity picks; x stays 0.
                layoutParams.y = (int) DisplayUtil.scale(20.0F, 1);
                /*
                * Gravity变量，整型，指定父容器的组件位置
                * 0 左上
                * 1 左下
                * 2 右下
                * 3 右上
                * */
                switch (gravityValue) {
                    case 0:
                        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                        break;
                    case 1:
                        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                        break;
                    case 2:
                        // Both right-hand corners call setBackgroundRight on the new view before
                        // it is added to the window.
                        setBackgroundRight();
                        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                        break;
                    case 3:
                        setBackgroundRight();
                        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                        break;
                    default:
                        break;
                }
                // Index 0..3 maps to 51, 102, 153 and 204, which are 20% to 80% of 255. Any other
                // value leaves transparency unset.
                switch (alphaValue) {
                    case 0:
                        setTransparency(51);
                        break;
                    case 1:
                        setTransparency(102);
                        break;
                    case 2:
                        setTransparency(153);
                        break;
                    case 3:
                        setTransparency(204);
                        break;
                    default:
                        break;
                }
            } else {
                Log.e("jsmith", "sLayoutParams != null");
            }
            // The view and the window get the same params object, so they share one instance.
            floatView.setParams(layoutParams);
            // addView is reached only on this path, where a fresh view was just created.
            wm.addView(floatView, layoutParams);
        } else {
            Log.e("jsmith", "sFloatWindowView != null");
        }
    }

    /**
     * 隐藏悬浮窗
     */
    public static void hideFloatWindow(Context context) {
        // Does nothing when no view is shown; otherwise it removes the view and resets both
        // statics, so the next show builds params from its own arguments.
        if (floatView != null) {
            WindowManager wm = getWindowManager(context);
            wm.removeView(floatView);
            floatView = null;
            if (layoutParams != null) {
                layoutParams = null;
            }
        }
    }

    /**
     * 释放悬浮窗的静态对象
     */
    public static void releaseFloatView() {
        // Only drops the reference. It does not call removeView and keeps layoutParams, so a later
        // show reuses the old params and skips the gravity and alpha switches.
        floatView = null;
    }

    /**
     * 重新加载悬浮窗的配置
     */
    public static void refreshFloatWindow(Context context, int selectedIndex) {
        hideFloatWindow(context);
        // Mode 0 is Context.MODE_PRIVATE; a missing alpha setting defaults to index 3, which maps
        // to 204.
        SharedPreferences sp = context.getSharedPreferences("floatwindow", 0);
        int alpha = sp.getInt("float_window_transparent", 3);
        // selectedIndex becomes the gravity index 0..3; when a view was showing, hide has cleared
        // the params, so they are built again with the new corner.
        showFloatWindow(context, selectedIndex, alpha);
    }

    /**
     * 设置悬浮窗的透明度
     */
    public static void setTransparency(int transparency) {
        if (floatView != null) {
            floatView.setTransparency(transparency);
        }
    }

    /**
     * 悬浮窗靠右显示时设置背景
     */
    public static void setBackgroundRight() {
        if (floatView != null) {
            floatView.setBackgroundRight();
        }
    }

    /**
     * 悬浮窗显示内容的设置
     */
    public static void setFloatText(String speed) {
        if (floatView != null) {
            floatView.setSpeedText(speed);
        }
    }

    /**
     * 当前悬浮窗是否显示中
     */
    public static boolean isShowing() {
        return floatView != null;
    }

    /**
     * 获取WindowManager
     */
    private static WindowManager getWindowManager(Context context) {
        // Fetched once from the first Context given; Context arguments in later calls are not used
        // for it.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }
}
