/*
 * Tests the speed-test screen against a file fetched from the base returned by StandIn.start(),
 * with a path and query chosen per test. A normal run must count down its remaining seconds, pass
 * the collected speeds to the result page and finish. The result page then shows the average and a
 * quality tier. A slow download must end in a timeout toast and a missing file in an error toast,
 * and in both cases the screen finishes.
 */
package com.tencent.tvmanager.modulenetdetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.StandIn;
import com.tencent.tvmanager.modulenetdetection.activity.NetSpeedMeasureActivity;
import com.tencent.tvmanager.modulenetdetection.activity.NetSpeedMeasureResultActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CacheUtils;

@RunWith(RobolectricTestRunner.class)
public class NetSpeedMeasureActivityTest {

    /**
     * The URL goes in through a system property set before setup(), because the screen starts
     * measuring as soon as it is created.
     */
    private static NetSpeedMeasureActivity start(String file) {
        System.setProperty("tvmanager.speedtest_url", StandIn.start() + file);
        return Robolectric.buildActivity(NetSpeedMeasureActivity.class).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void speedTestOverTheStandInFileShowsItsFiguresAndTier() throws Exception {
        CacheUtils.saveWifiScore(0);
        // About 3 MB/s for about 4 s: a warm-up sample, samples each second, then the end of the file.
        NetSpeedMeasureActivity activity = start("msoft/misc/QQDoctor.apk?size=12582912&rate=3145728");
        // Immediately after setup the countdown reads nine seconds remaining.
        assertEquals("网络测速中，剩余时间9秒...", text(activity, R.id.text));
        Intent next = null;
        // Polls up to 150 times in 100 ms real-time steps, about 15 s in all, until the screen
        // starts its result page.
        for (int i = 0; i < 150 && next == null; i++) {
            NetTests.run(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        ArrayList<String> speeds = next.getStringArrayListExtra("speedList");
        // Each sample takes one second off the countdown, so n samples leave 9 - n seconds. With 4
        // samples, for instance, the text reads 5 seconds left.
        assertTrue(speeds.size() >= 1 && speeds.size() < 9);
        assertEquals("网络测速中，剩余时间" + (9 - speeds.size()) + "秒...", text(activity, R.id.text));
        assertTrue(activity.isFinishing());

        NetSpeedMeasureResultActivity result = Robolectric.buildActivity(NetSpeedMeasureResultActivity.class, next).setup().get();
        float average = Float.parseFloat(text(result, R.id.text_speed_size));
        // The average of samples taken at the requested rate must fall strictly between 2.0 and
        // 3.5. The value itself is used as the failure message.
        assertTrue(String.valueOf(average), average > 2.0f && average < 3.5f);
        assertEquals("视频画质：高清", text(result, R.id.text_video_tips));
        assertEquals("确定", text(result, R.id.btn_ok));
    }

    @Test
    public void slowDownloadTimesOut() throws Exception {
        // The low rate in the query keeps the download from finishing in time. After 20 s of
        // looper time the timeout toast is expected.
        NetSpeedMeasureActivity activity = start("msoft/misc/QQDoctor.apk?rate=20000");
        NetTests.run(300);
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        assertEquals("网络测速超时", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingFileEndsInAnError() throws Exception {
        NetSpeedMeasureActivity activity = start("msoft/misc/none.apk");
        // Polls up to 50 times in 100 ms steps until the failed request finishes the screen.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            NetTests.run(100);
        }
        assertEquals("网络测速异常", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
