/*
 * Tests the detection page that NewMainActivityTest.launch() shows first. Each tile click must
 * start its screen, and the speed tile falls back to diagnosis when no network is active. The
 * score view must roll to the device's memory percent and then follow a cleaned value posted on
 * EventBus. Each click is checked by taking the activity's next started intent, which consumes it.
 */
package com.tencent.tvmanager.modulenewmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.score.QScoreView;
import com.tencent.tvmanager.moduleTrafficStats.view.activity.TrafficStatsActivity;
import com.tencent.tvmanager.modulemain.activity.CleanActivity;
import com.tencent.tvmanager.modulemain.activity.RubbishCleanActivity;
import com.tencent.tvmanager.modulemain.activity.SafeActivity;
import com.tencent.tvmanager.modulenetdetection.activity.NetDiagnosticsActivity;
import com.tencent.tvmanager.modulenetdetection.activity.NetSpeedMeasureActivity;
import com.tencent.tvmanager.modulenewmain.activity.NewMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.Index;
import unnamed.MemoryUtils;
import unnamed.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class TvDetectionFragmentTest {

    /**
     * Consumes the next started intent, so each call sees only what its own click started. A click
     * that starts nothing leaves next null and throws here.
     */
    private static String click(NewMainActivity activity, int tile) {
        activity.findViewById(tile).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void eachTileOpensItsScreen() {
        NewMainActivity activity = NewMainActivityTest.launch().get();
        assertEquals(CleanActivity.class.getName(), click(activity, R.id.layout_clean));
        assertEquals(SafeActivity.class.getName(), click(activity, R.id.layout_safe));
        assertEquals(NetDiagnosticsActivity.class.getName(), click(activity, R.id.layout_net_diagnostics));
        assertEquals(NetSpeedMeasureActivity.class.getName(), click(activity, R.id.layout_net_speed));
        assertEquals(TrafficStatsActivity.class.getName(), click(activity, R.id.layout_net_monitor));

        // With the active network removed, the speed tile opens diagnosis and toasts the
        // not-connected hint instead.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(NetDiagnosticsActivity.class.getName(), click(activity, R.id.layout_net_speed));
        assertEquals("网络未连接，请进行网络诊断", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theScoreRollsThenShowsTheResourceUseAndACleanLowersIt() throws Exception {
        NewMainActivity activity = NewMainActivityTest.launch().get();
        QScoreView score = activity.findViewById(R.id.score_view);
        // Before the looper runs, the score holds -1. About 2.1 s of looper time lets it settle on
        // MemoryUtils' percent.
        assertEquals(-1, score.getCurrentScore());
        NewMainActivityTest.run(2100);
        int rate = MemoryUtils.getMemoryPercent(activity);
        assertEquals(rate, score.getCurrentScore());

        // RubbishCleanActivity posts the cleaned percent when a clean ends.
        SharedPrefs.getInstance().setLastCleanTime(System.currentTimeMillis());
        // The clean time is set to now before the post. A posted value one below the rate then
        // leaves the score at 1.
        EventBus.getDefault().post(new Index(rate - 1));
        assertEquals(1, score.getCurrentScore());
        // After that clean, the same tile opens the rubbish-clean screen with the flag extra true,
        // where it first opened the clean screen.
        activity.findViewById(R.id.layout_clean).performClick();
        Intent rubbish = shadowOf(activity).getNextStartedActivity();
        assertEquals(RubbishCleanActivity.class.getName(), rubbish.getComponent().getClassName());
        assertTrue(rubbish.getBooleanExtra("flag", false));
    }
}
