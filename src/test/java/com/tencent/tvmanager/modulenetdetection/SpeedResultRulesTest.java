/*
 * Builds the speed result page straight from an intent holding speed strings, without running a
 * test. The tier test maps lists of one or two speeds to labels and checks the shown mean. The
 * offer test switches the shadowed network and the cache's clean time, then reads the button label
 * and what a click does.
 */
package com.tencent.tvmanager.modulenetdetection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.modulenetdetection.activity.NetOptimizeActivity;
import com.tencent.tvmanager.modulenetdetection.activity.NetSpeedMeasureResultActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.CacheUtils;

/** The speed result page: quality tier of the average, and the optimise offer when slow. */
@RunWith(RobolectricTestRunner.class)
public class SpeedResultRulesTest {

    /**
     * Uses the same "speedList" extra the speed screen sends, so the page treats these strings as
     * a finished test's samples.
     */
    private static NetSpeedMeasureResultActivity result(String... speeds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetSpeedMeasureResultActivity.class);
        intent.putStringArrayListExtra("speedList", new ArrayList<>(Arrays.asList(speeds)));
        return Robolectric.buildActivity(NetSpeedMeasureResultActivity.class, intent).setup().get();
    }

    private static String text(NetSpeedMeasureResultActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void averageGivesTheQualityTier() {
        // Each row is the expected label followed by its speeds. Their means are 0.9, 1.9, 2.0,
        // 5.5 and 10.0, so 1.9 and 2.0 fall on either side of one tier boundary.
        String[][] cases = {
                {"需要缓冲", "0.5", "1.3"}, {"标清", "1.9", "1.9"}, {"高清", "2.0"},
                {"超清", "4.5", "6.5"}, {"4K超清", "10.0"}};
        for (String[] c : cases) {
            NetSpeedMeasureResultActivity page = result(Arrays.copyOfRange(c, 1, c.length));
            assertEquals("视频画质：" + c[0], text(page, R.id.text_video_tips));
        }
        // The shown figure is the mean: (4.5 + 6.5) / 2 = 5.5.
        assertEquals("5.5", text(result("4.5", "6.5"), R.id.text_speed_size));
    }

    @Test
    public void slowNetworkOffersTheOptimiseUnlessJustDone() {
        // A zero clean time leaves the offer available for a slow result. The current time passed
        // at the end takes it away again.
        CacheUtils.clearCache(0);
        NetTests.network(false, null);
        NetSpeedMeasureResultActivity page = result("1.2");
        assertEquals("网速优化", text(page, R.id.btn_ok));
        // With no active network, a click on the offer brings the not-connected toast.
        NetTests.click(page.findViewById(R.id.btn_ok));
        assertEquals("网络未连接，请进行网络诊断", ShadowToast.getTextOfLatestToast());

        // Once a connected Wi-Fi network is shadowed, the same button starts the optimise screen.
        NetTests.network(true, null);
        NetTests.click(page.findViewById(R.id.btn_ok));
        assertEquals(NetOptimizeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        CacheUtils.clearCache(System.currentTimeMillis());
        // A new page built after a clean at the current time shows the plain confirm label, even
        // for the same 1.2.
        assertEquals("确定", text(result("1.2"), R.id.btn_ok));
    }
}
