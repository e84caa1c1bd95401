/*
 * Robolectric test for the network hub screen, checking that focusing a tile lights its label and
 * that each tile opens its screen. The speed-test tile depends on the network state set through
 * NetTests: connected it opens the speed test, disconnected it shows a toast and opens diagnostics
 * instead.
 */
package com.tencent.tvmanager.modulenetdetection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.modulenetdetection.activity.NetDetectionActivity;
import com.tencent.tvmanager.modulenetdetection.activity.NetDiagnosticsActivity;
import com.tencent.tvmanager.modulenetdetection.activity.NetSpeedMeasureActivity;
import com.tencent.tvmanager.moduleTrafficStats.view.activity.TrafficStatsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetDetectionActivityTest {

    /**
     * Returns the class of the next screen the hub started; if none was started this throws.
     */
    private static String next(NetDetectionActivity hub) {
        Intent intent = shadowOf(hub).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void tilesOpenTheirScreensAndFocusLightsTheLabel() {
        NetDetectionActivity hub = Robolectric.buildActivity(NetDetectionActivity.class).setup().get();

        // Focus turns the focused tile's label white while the other tiles keep their dim colour.
        hub.findViewById(R.id.layout_net_measure).requestFocus();
        assertEquals(hub.getResources().getColor(R.color.c_white), ((TextView) hub.findViewById(R.id.text_net_measure)).getCurrentTextColor());
        assertEquals(hub.getResources().getColor(R.color.c_918AB4), ((TextView) hub.findViewById(R.id.text_net_diagnostics)).getCurrentTextColor());

        NetTests.click(hub.findViewById(R.id.layout_net_diagnostics));
        assertEquals(NetDiagnosticsActivity.class.getName(), next(hub));

        NetTests.network(true, null);
        NetTests.click(hub.findViewById(R.id.layout_net_measure));
        assertEquals(NetSpeedMeasureActivity.class.getName(), next(hub));

        // With the network reported down, the speed-test tile warns by toast and sends the user to
        // diagnostics.
        NetTests.network(false, null);
        NetTests.click(hub.findViewById(R.id.layout_net_measure));
        assertEquals("网络未连接，请进行网络诊断", ShadowToast.getTextOfLatestToast());
        assertEquals(NetDiagnosticsActivity.class.getName(), next(hub));

        NetTests.click(hub.findViewById(R.id.layout_net_liuliang));
        assertEquals(TrafficStatsActivity.class.getName(), next(hub));
    }
}
