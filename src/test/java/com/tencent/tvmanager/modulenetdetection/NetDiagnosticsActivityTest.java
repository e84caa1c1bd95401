/*
 * Robolectric tests for the network diagnostics screen and its presenter, reading the code that
 * reaches the result page. One test runs the whole chain with a local gateway and expects code 0.
 * The other fails the first step for lack of a gateway, then calls the presenter's private DNS and
 * download steps directly with a recording handler, steering them through JVM system properties.
 * Finally it feeds code 10 to the screen's own handler and checks that it ends on the result page
 * with that code.
 */
package com.tencent.tvmanager.modulenetdetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.StandIn;
import com.tencent.tvmanager.modulenetdetection.activity.NetDiagnosticsActivity;
import com.tencent.tvmanager.modulenetdetection.activity.NetDiagnosticsResultActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.NetDiagnosticsPresenter;

/**
 * The ping steps run the system's ping (Debian iputils-ping, installed by .ci/run) through
 * Runtime.exec; against local addresses the run is all OK. The later steps are run on their own.
 */
@RunWith(RobolectricTestRunner.class)
public class NetDiagnosticsActivityTest {

    /**
     * Polls up to 300 times of 100 ms, about 30 s, since the real ping steps take wall-clock time;
     * it also checks the started screen is the result page.
     */
    private static Intent waitForResult(NetDiagnosticsActivity activity) throws InterruptedException {
        Intent result = null;
        for (int i = 0; i < 300 && result == null; i++) {
            NetTests.run(100);
            result = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(NetDiagnosticsResultActivity.class.getName(), result.getComponent().getClassName());
        return result;
    }

    /**
     * Calls a private no-argument step of the presenter by reflection so each step can be run
     * alone.
     */
    private static void step(NetDiagnosticsPresenter presenter, String name) throws Exception {
        Method method = NetDiagnosticsPresenter.class.getDeclaredMethod(name);
        method.setAccessible(true);
        method.invoke(presenter);
    }

    @Test
    public void runAgainstLocalAddressesEndsOnTheResultPage() throws Exception {
        StandIn.start();
        NetTests.network(true, "127.0.0.1");
        NetDiagnosticsActivity activity = Robolectric.buildActivity(NetDiagnosticsActivity.class).setup().get();
        Intent result = waitForResult(activity);

        assertEquals(0, result.getIntExtra("diagnosticsResult", -1));
        // The diagnostics screen finishes once it has opened the result page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingTestFileFailsWithCode10() throws Exception {
        String base = StandIn.start();
        NetTests.network(true, null);
        NetDiagnosticsActivity activity = Robolectric.buildActivity(NetDiagnosticsActivity.class).setup().get();
        // No gateway: the first step fails at once, its link turns red and the result gets 2.
        assertEquals(2, waitForResult(activity).getIntExtra("diagnosticsResult", -1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_left_mark).getVisibility());

        final List<Integer> codes = new ArrayList<>();
        // A second presenter with its own handler records each code a step sends, without touching
        // the screen.
        NetDiagnosticsPresenter presenter = new NetDiagnosticsPresenter(activity);
        presenter.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
            }
        });
        // System properties are JVM-wide, so the host and test URL set here are restored in the
        // finally block to leave later tests unaffected.
        System.setProperty("tvmanager.portal_host", "localhost");
        step(presenter, "resolveDomain");
        // The .invalid top-level domain is reserved and never resolves, so this call fails the DNS
        // step.
        System.setProperty("tvmanager.portal_host", "no-such-host.invalid");
        step(presenter, "resolveDomain");
        step(presenter, "checkDownload");
        System.setProperty("tvmanager.diag_test_url", base + "misc/missing.apk");
        // Each of the four calls sends one code, in order: DNS passed, DNS failed, download
        // passed, download failed.
        try {
            step(presenter, "checkDownload");
        } finally {
            System.setProperty("tvmanager.diag_test_url", base + "misc/test.apk");
            System.setProperty("tvmanager.portal_host", "localhost");
        }
        // The recording handler runs on the main looper, so the codes arrive only after it is
        // advanced.
        NetTests.run(50);
        assertEquals(Arrays.asList(5, 6, 9, 10), codes);

        // The screen's private handler takes the same codes; dispatching 10 to it directly shows
        // how the screen reacts to a failed download.
        Field field = NetDiagnosticsActivity.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler screen = (Handler) field.get(activity);
        screen.dispatchMessage(screen.obtainMessage(10));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_right_mark).getVisibility());
        assertEquals(10, waitForResult(activity).getIntExtra("diagnosticsResult", -1));
    }
}
