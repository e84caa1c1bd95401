package com.tencent.tvmanager.base.view.luckymonkeypanel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.tencent.tvmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LuckyMonkeyPanelViewTest {

    private static int overlay(View panel, int itemId) {
        return panel.findViewById(itemId).findViewById(R.id.overlay).getVisibility();
    }

    private static void runFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void stopsOnTheAskedRingIndexAndCallsTheListenerOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LuckyMonkeyPanelView panel = new LuckyMonkeyPanelView(activity);
        activity.setContentView(panel);
        final int[] stops = new int[1];
        panel.setScrollListener(new LuckyMonkeyPanelView.PanelStopListener() {
            @Override
            public void onScrollOver() {
                stops[0]++;
            }
        });

        panel.start2();
        // Ring index 3 is the top-right cell, item3.
        panel.requestStop(3);
        for (int i = 0; i < 300 && stops[0] == 0; i++) {
            runFor(10);
        }
        runFor(300);

        assertEquals(1, stops[0]);
        assertEquals(false, panel.isRunning());
        assertEquals(View.VISIBLE, overlay(panel, R.id.item3));
        for (int id : new int[]{R.id.item1, R.id.item2, R.id.item4, R.id.item6, R.id.item7, R.id.item8, R.id.item9}) {
            assertEquals(View.INVISIBLE, overlay(panel, id));
        }
    }
}
