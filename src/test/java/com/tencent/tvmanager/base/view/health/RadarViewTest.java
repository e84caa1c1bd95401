package com.tencent.tvmanager.base.view.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RadarViewTest {

    @Test
    public void finishEndsTheTurnThenCallsTheListenerAndStopDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RadarView radar = new RadarView(activity);
        activity.setContentView(radar);
        final int[] ends = new int[1];
        radar.setAnimListener(new BaseAnimView.AnimListener() {
            @Override
            public void onAnimEnd() {
                ends[0]++;
            }
        });

        radar.startAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        assertTrue(radar.isAnimating());
        radar.finishAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, ends[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, ends[0]);
        assertFalse(radar.isAnimating());

        radar.startAnimation();
        radar.stopAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, ends[0]);
        assertFalse(radar.isAnimating());
    }
}
