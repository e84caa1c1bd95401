/*
 * Tests the per-app traffic list on the traffic stats screen. Packages are installed with uids,
 * and UidTrafficShadow counts bytes for three of them. The test waits for the activity's refresh
 * timer, then moves the counters and checks the list order, the speed texts and the total usage.
 * The speeds are worked out from 2 s steps. install is shared with TrafficMonitorServiceTest; row
 * renders a list row and uids reports the adapter's order.
 */
package com.tencent.tvmanager.moduleTrafficStats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.moduleTrafficStats.view.activity.TrafficStatsActivity;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppTrafficStats;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidTrafficShadow.class)
public class TrafficStatsActivityTest {

    /**
     * The uid ties the package to the per-uid counters in UidTrafficShadow.
     */
    static void install(String packageName, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String row(ListView list, int position, int id) {
        // A null convertView makes the adapter build a fresh row, so any position can be read
        // whether or not it is on screen.
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String uids(ListAdapter adapter) {
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every adapter item must be an AppTrafficStats; its uid gives the order as a
            // space-separated string.
            order.append(((AppTrafficStats) adapter.getItem(i)).getUid()).append(' ');
        }
        return order.toString().trim();
    }

    @Test
    public void appsWithTrafficAreListedBySpeedThenUsageAndFollowTheCounters() throws Exception {
        install("com.example.video", 10101);
        install("com.example.news", 10102);
        install("com.example.mail", 10103);
        install("com.example.idle", 10104);
        UidTrafficShadow.add(10101, 5000000, 1000000);
        UidTrafficShadow.add(10102, 2000000, 0);
        // 10104 gets no counters, and the shadow reports 0 bytes for it.
        UidTrafficShadow.add(10103, 3000000, 0);

        TrafficStatsActivity activity = Robolectric.buildActivity(TrafficStatsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_app_traffic_stats);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_traffic_stats_list).getVisibility());
        // The list is loaded when the refresh timer (real time, every 2 s) has been started.
        Field timer = TrafficStatsActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        for (int i = 0; i < 100 && timer.get(activity) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Wall-clock start of the list, used below to time the timer's next real tick.
        long loaded = System.currentTimeMillis();

        // 2 s later: news has moved 20,000 bytes, video 4,000; mail and video tie on speed 0 ...
        UidTrafficShadow.add(10102, 20000, 0);
        UidTrafficShadow.add(10101, 0, 4000);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, list.getVisibility());
        // 10104, with no traffic, is not listed; news with the highest speed comes first.
        assertEquals("10102 10101 10103", uids(list.getAdapter()));
        assertEquals("10KB/S", row(list, 0, R.id.tv_rec_speed));
        assertEquals("2.0KB/S", row(list, 1, R.id.tv_send_speed));
        // Video's usage is 5,000,000 + 1,000,000 + 4,000 = 6,004,000 bytes, shown as "6.0MB".
        assertEquals("6.0MB", row(list, 1, R.id.tv_total_usage));

        // ... and every 2 s the speeds follow the counters.
        UidTrafficShadow.add(10102, 80000, 0);
        // Sleeps until 2.5 s after loading, so the real-time timer's next 2 s tick has sampled;
        // news's 80,000 bytes give 40KB/S and video sent nothing more.
        Thread.sleep(Math.max(0, loaded + 2500 - System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("40KB/S", row(list, 0, R.id.tv_rec_speed));
        assertEquals("0KB/S", row(list, 1, R.id.tv_send_speed));
    }
}
