/*
 * Drives the network-optimise screen from start to its result page under Robolectric. The test
 * first sets up a connected Wi-Fi network with a BSSID and a half-strength signal. It then
 * advances the main looper until the progress reaches 100 and checks that the screen starts its
 * result page and finishes. Finally it builds that page from the forwarded intent and checks the
 * boost it shows and stores. NetTests.run gives the worker threads real time while the looper
 * advances, so each cache assertion comes after such a run.
 */
package com.tencent.tvmanager.modulenetdetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.modulenetdetection.activity.NetOptimizeActivity;
import com.tencent.tvmanager.modulenetdetection.activity.NetOptimizeResultActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import unnamed.CacheUtils;

@RunWith(RobolectricTestRunner.class)
public class NetOptimizeActivityTest {

    @Test
    public void optimiseEndsOnItsResultPageWithTheSavedBoost() throws Exception {
        // Clears the cache with argument 0 first, so the recent clean time asserted later has to
        // be written during this run.
        CacheUtils.clearCache(0);
        NetTests.network(true, null);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("02:00:00:00:00:01");
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        // The screen sees this shadowed connection: a Wi-Fi network with a BSSID and a signal
        // level of one half.
        ShadowWifiManager.setSignalLevelInPercent(0.5f);

        NetOptimizeActivity activity = Robolectric.buildActivity(NetOptimizeActivity.class).setup().get();
        TextView tips = activity.findViewById(R.id.text_tips);
        // Polls at most 40 times, advancing the looper clock 500 ms each time, so up to 20 s of
        // app time, until the tips text shows the finished message. If it never does, the progress
        // assertion below fails instead.
        for (int i = 0; i < 40 && !"优化完成".equals(tips.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        }
        assertEquals("100", ((TextView) activity.findViewById(R.id.text_progress)).getText().toString());
        // The hand-over is checked only after two further seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetOptimizeResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Real sleeps let the workers record the clean time, which must then fall within the last
        // 60 s.
        NetTests.run(300);
        assertTrue(System.currentTimeMillis() - CacheUtils.getLastCleanTime() < 60000);

        NetOptimizeResultActivity result = Robolectric.buildActivity(NetOptimizeResultActivity.class, next).setup().get();
        // The result page built from the forwarded intent shows a boost of 15. Once its workers
        // have run, the cache size is the same 15.
        assertEquals("15", ((TextView) result.findViewById(R.id.text_speed)).getText().toString());
        NetTests.run(300);
        assertEquals(15, CacheUtils.getCacheSize());
    }
}
