/*
 * Tests the float-window settings on the traffic stats screen. Values seeded in the "floatwindow"
 * preferences pick the corner and transparency. The switch adds a FloatWindowView through the
 * WindowManager, and the position and transparency dialogs move it and change its alpha while the
 * preferences and row labels follow. floatWindow finds that view among the shadow window manager's
 * views and is also used by TrafficMonitorServiceTest.
 */
package com.tencent.tvmanager.moduleTrafficStats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.moduleTrafficStats.view.FloatWindowView;
import com.tencent.tvmanager.moduleTrafficStats.view.activity.TrafficStatsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.FloatWindowManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidTrafficShadow.class)
public class FloatWindowTest {

    /**
     * Returns null when no FloatWindowView is attached, so gravity() and alpha() must only be
     * called while the window is shown.
     */
    static FloatWindowView floatWindow() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The shadow keeps every view added to the window manager, which is how the window is
        // found without access to the screen's own fields.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (View view : views) {
            if (view instanceof FloatWindowView) {
                return (FloatWindowView) view;
            }
        }
        return null;
    }

    private static int gravity() {
        return ((WindowManager.LayoutParams) floatWindow().getLayoutParams()).gravity;
    }

    /**
     * Drawable alpha runs from 0 to 255, so the transparency choices below are checked as
     * fractions of 255.
     */
    private static int alpha() {
        return floatWindow().findViewById(R.id.float_window).getBackground().getAlpha();
    }

    private static String label(TrafficStatsActivity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.tv_stats)).getText().toString();
    }

    /**
     * Clicking an option must also dismiss its dialog; the looper is drained first so a posted
     * dismiss has run.
     */
    private static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchingTheFloatWindowOnShowsItInTheChosenCornerAndAlpha() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("floatwindow", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the activity built next reads position 2 (bottom
        // right) and transparency 1.
        prefs.edit().putInt("float_window_position", 2).putInt("float_window_transparent", 1).commit();
        TrafficStatsActivity activity = Robolectric.buildActivity(TrafficStatsActivity.class).setup().get();
        assertEquals("右下", label(activity, R.id.float_window_position));
        // While the switch is off, the position row cannot take focus.
        assertFalse(activity.findViewById(R.id.float_window_position).isFocusable());

        activity.findViewById(R.id.float_window_switch).performClick();
        assertTrue(FloatWindowManager.isShowing());
        assertEquals("是", label(activity, R.id.float_window_switch));
        assertTrue(activity.findViewById(R.id.float_window_position).isFocusable());
        assertEquals(Gravity.RIGHT | Gravity.BOTTOM, gravity());
        // Transparency 1 gives alpha 102 = 0.4 × 255; the speed text's colour carries the same
        // 0x66 = 102 alpha over white.
        assertEquals(102, alpha());
        assertEquals(0x66FFFFFF, ((TextView) floatWindow().findViewById(R.id.tv_float_window_speed)).getCurrentTextColor());

        activity.findViewById(R.id.float_window_position).performClick();
        clickInDialog(R.id.iv_left_top);
        assertEquals(Gravity.LEFT | Gravity.TOP, gravity());
        assertEquals(102, alpha());
        // The top-left choice is stored as 0; with 2 for bottom right and 3 for top right
        // elsewhere, the stored value is a corner index.
        assertEquals(0, prefs.getInt("float_window_position", -1));
        assertEquals("左上", label(activity, R.id.float_window_position));

        activity.findViewById(R.id.float_window_transparent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Focusing the 80% option already previews it: alpha becomes 204 = 0.8 × 255 before any
        // click.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_transparent_80).requestFocusFromTouch();
        assertEquals(204, alpha());
        clickInDialog(R.id.iv_transparent_80);
        // The 80% option is stored as 3 once clicked.
        assertEquals(3, prefs.getInt("float_window_transparent", -1));
        assertEquals("80%", label(activity, R.id.float_window_transparent));

        // The switch was on, so a second click hides the window and the label turns back.
        activity.findViewById(R.id.float_window_switch).performClick();
        assertFalse(FloatWindowManager.isShowing());
        assertEquals("否", label(activity, R.id.float_window_switch));
    }
}
