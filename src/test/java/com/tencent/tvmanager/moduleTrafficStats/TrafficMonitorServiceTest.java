/*
 * Tests TrafficMonitorService in two parts. First, it is started along with the app and turns
 * device-wide byte counts from UidTrafficShadow into speeds posted to the traffic screen and the
 * float window. Second, with video protection on, the service kills other background apps while a
 * video app from its list is in front. process and foreground shape what the shadow
 * ActivityManager reports. assertNear allows for real time between samples. The
 * CleanActivityTest.ProcessMemory shadow is loaded alongside the traffic shadow.
 */
package com.tencent.tvmanager.moduleTrafficStats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.modulemain.CleanActivityTest;
import com.tencent.tvmanager.moduleTrafficStats.service.TrafficMonitorService;
import com.tencent.tvmanager.moduleTrafficStats.view.activity.TrafficStatsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;

import unnamed.BackgroundAppKiller;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UidTrafficShadow.class, CleanActivityTest.ProcessMemory.class})
public class TrafficMonitorServiceTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("floatwindow", Context.MODE_PRIVATE);
    }

    private static String text(TrafficStatsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ActivityManager.RunningAppProcessInfo process(String packageName, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(packageName, pid, new String[] {packageName});
        // uid 10000 + pid: pid 1 gives 10001 and pid 2 gives 10002, the uids the second test
        // installs the two packages with.
        info.uid = 10000 + pid;
        return info;
    }

    private static void foreground(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // setTasks replaces the running task list with a single task whose base activity belongs
        // to this package.
        task.baseActivity = new ComponentName(packageName, packageName + ".Main");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Speeds are bytes over the real time between two samples, about 2 s apart. */
    private static void assertNear(float expected, String shown) {
        // The window is (0.8 × expected, 1.1 × expected), so 4.0 accepts 3.2 to 4.4 exclusive; the
        // low side is wider because a longer real interval than 2 s lowers the speed.
        float value = Float.parseFloat(shown);
        assertTrue(shown, value > expected * 0.8f && value < expected * 1.1f);
    }

    @Test
    public void startedWithTheAppItPostsTheSpeedsToTheScreenAndTheFloatWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> started = new ArrayList<>();
        // Every service intent started while the application was created is drained, and the
        // monitor service must be among them.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.contains(TrafficMonitorService.class.getName()));
        // Position 3 should put the window top right, and transparency 0 should give alpha 51 =
        // 0.2 × 255, as checked just after the service starts.
        prefs().edit().putBoolean("float_window_switch", true).putInt("float_window_position", 3).putInt("float_window_transparent", 0).commit();
        // A nonzero starting count, 1 MB each way, so the first sample records a baseline rather
        // than zero.
        UidTrafficShadow.addTotal(1000000, 1000000);
        TrafficStatsActivity activity = Robolectric.buildActivity(TrafficStatsActivity.class).setup().get();

        // startCommand(0, 1) passes flags 0 and start id 1 after create().
        ServiceController<TrafficMonitorService> service = Robolectric.buildService(TrafficMonitorService.class).create().startCommand(0, 1);
        assertEquals(Gravity.RIGHT | Gravity.TOP, ((WindowManager.LayoutParams) FloatWindowTest.floatWindow().getLayoutParams()).gravity);
        assertEquals(51, FloatWindowTest.floatWindow().findViewById(R.id.float_window).getBackground().getAlpha());
        TextView floatText = FloatWindowTest.floatWindow().findViewById(R.id.tv_float_window_speed);
        // The first sample only takes the counters: wait until a sample has reached the window.
        String before = floatText.getText().toString();
        // Waits up to 150 × 20 ms = 3 s for the window text to change from its initial value.
        for (int i = 0; i < 150 && floatText.getText().toString().equals(before); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // About 2 s later the device has received 5 MB and sent 3 MB: 4 MB/s, 1.5 up, 2.5 down.
        UidTrafficShadow.addTotal(5000000, 3000000);
        // Up to 300 × 20 ms = 6 s, ending only when both the float window and the screen's unit
        // label show MB/S.
        for (int i = 0; i < 300 && !(floatText.getText().toString().contains("MB/S")
                && "MB/S".equals(text(activity, R.id.tv_total_speed_s))); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("MB/S", text(activity, R.id.tv_total_speed_s));
        assertNear(4.0f, text(activity, R.id.tv_total_speed));
        assertNear(1.5f, text(activity, R.id.tv_upload_2).replace("MB/S", ""));
        assertNear(2.5f, text(activity, R.id.tv_download_2).replace("MB/S", ""));
        // The float window shows the same number as the screen's total, followed by the unit.
        assertEquals(text(activity, R.id.tv_total_speed) + "MB/S", floatText.getText().toString());
        service.destroy();
        // The switch was seeded on, so this click turns the float window off.
        activity.findViewById(R.id.float_window_switch).performClick();
    }

    @Test
    public void videoProtectionKillsTheOtherBackgroundAppsWhenAListedVideoAppIsInFront() throws Exception {
        // The killer's state is reset so nothing left by earlier tests affects the result.
        BackgroundAppKiller.getInstance().reset();
        TrafficStatsActivityTest.install("com.ktcp.video", 10001);
        TrafficStatsActivityTest.install("com.example.news", 10002);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(process("com.ktcp.video", 1), process("com.example.news", 2)));
        // Turns on the video protection preference the service reads.
        prefs().edit().putBoolean("video_acc_pro", true).commit();

        foreground("com.example.news");
        ServiceController<TrafficMonitorService> service = Robolectric.buildService(TrafficMonitorService.class).create();
        // With a non-video app in front, nothing may be killed, yet the check must have run and
        // written its timestamp.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ShadowActivityManager) shadowOf(am)).getBackgroundPackage());
        assertTrue(prefs().getLong("video_acc_last_time", 0) > 0);

        foreground("com.ktcp.video");
        // The timestamp from the first check is cleared before the video app's turn.
        prefs().edit().putLong("video_acc_last_time", 0).commit();
        // Waits 2 s real time for the service's next check, then drains the main looper.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        // The news app, the only other background process, is the one killed.
        assertEquals("com.example.news", shadowOf(am).getBackgroundPackage());
        service.destroy();
    }
}
