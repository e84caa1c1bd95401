/*
 * Robolectric tests for the safety scan activity and the risk-card screen it starts for a result.
 * Each test installs packages with short labels, runs the scan for 12 s of main-looper time, then
 * reads the summary text and the risk screen's intent. The card screen is built from that same
 * intent, and its result is handed back to the scan so the summary can report how many risks were
 * handled. A second scan afterwards shows that a trusted app and an uninstalled one are no longer
 * flagged.
 */
package com.tencent.tvmanager.modulemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.modulemain.activity.SafeActivity;
import com.tencent.tvmanager.modulesafe.activity.FindVirusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.VirusInfo;

/** The safety scan, started as the TV-check page's safety tile starts it, and its risk cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class SafeActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Each package gets an app label equal to the part after its last dot, so
     * "com.example.fakepay" shows as "fakepay", the name click() looks for on the cards.
     */
    private void install(String... names) {
        for (String name : names) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.nonLocalizedLabel = name.substring(name.lastIndexOf('.') + 1);
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /**
     * Advances the main looper 50 ms per pass with a short real sleep between, so the scan's
     * worker threads keep pace; 12000 ms makes 240 passes.
     */
    private static void runFor(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 50; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Lists the package names in the riskApp extra in the order the scan gave them.
     */
    private static List<String> risks(Intent intent) {
        List<String> names = new ArrayList<>();
        for (VirusInfo info : (ArrayList<VirusInfo>) intent.getSerializableExtra("riskApp")) {
            names.add(info.packageName);
        }
        return names;
    }

    /** The risk screen the scan started (for its result), or null. */
    private static Intent riskScreen(Activity safe) {
        // Drains the started-activity queue, skipping entries with no component, so a second call
        // after a hit returns null.
        for (Intent started; (started = shadowOf(safe).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null
                    && FindVirusActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    private ActivityController<SafeActivity> scan() throws InterruptedException {
        ActivityController<SafeActivity> safe = Robolectric.buildActivity(SafeActivity.class,
                new Intent(app, SafeActivity.class)).setup();
        // Twelve seconds of looper time gives the scan time to finish and post its summary.
        runFor(12000);
        return safe;
    }

    /** Clicks a button on the card whose app name is given. */
    private static void click(RecyclerView list, String appName, int button) {
        // Only cards attached to the list are searched; a name with no attached card throws an
        // AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (appName.equals(((TextView) list.getChildAt(i).findViewById(R.id.text_app_name)).getText().toString())) {
                list.getChildAt(i).findViewById(button).performClick();
                return;
            }
        }
        throw new AssertionError("no card for " + appName);
    }

    @Test
    public void scanFindsTheRisksAndTheCardsAreTrustedOrUninstalled() throws Exception {
        // Of the three packages, the scan flags two, including silentfee, and not notes.
        install("com.example.silentfee", "com.example.fakepay", "com.example.notes");
        ActivityController<SafeActivity> safe = scan();
        int total = app.getPackageManager().getInstalledPackages(0).size();
        assertEquals("共为您扫描" + total + "项, 发现2个风险", text(safe.get(), R.id.text_safe_scan_result_desc));
        Intent risks = riskScreen(safe.get());
        assertEquals(2, risks(risks).size());
        assertTrue(risks(risks).contains("com.example.silentfee"));

        // The card screen is built from the very intent the scan started, so it receives the same
        // risk list.
        ActivityController<FindVirusActivity> cards = Robolectric.buildActivity(FindVirusActivity.class, risks).setup();
        runFor(500);
        RecyclerView list = cards.get().findViewById(R.id.recyclerview);
        // Back is refused while risks remain: the screen stays open and shows a toast instead.
        cards.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(cards.get().isFinishing());
        assertEquals("您还有恶意软件/病毒未处理", ShadowToast.getTextOfLatestToast());

        // Uninstall hands off to the system delete screen with a package URI rather than removing
        // the app itself.
        click(list, "fakepay", R.id.btn_uninstall);
        Intent delete = shadowOf(cards.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.fakepay", delete.getDataString());
        // Resuming while the package is still installed keeps both cards; only after the package
        // is really gone does the next resume drop its card.
        cards.pause().resume();
        assertEquals(2, list.getAdapter().getItemCount());
        shadowOf(app.getPackageManager()).deletePackage("com.example.fakepay");
        cards.pause().resume();
        assertEquals(1, list.getAdapter().getItemCount());
        runFor(500);

        // Trusting the app needs a confirm dialog; once the last card goes the screen finishes on
        // its own.
        click(list, "silentfee", R.id.btn_add_white_list);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        runFor(500);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(cards.get().isFinishing());
        // Passing the card screen's own result code and intent back lets the scan append the
        // handled count to its summary.
        shadowOf(safe.get()).receiveResult(risks, shadowOf(cards.get()).getResultCode(), shadowOf(cards.get()).getResultIntent());
        assertEquals("共为您扫描" + total + "项, 发现2个风险, 已处理2个风险", text(safe.get(), R.id.text_safe_scan_result_desc));
        assertEquals("您的电视很健康，请继续保持", text(safe.get(), R.id.text_safe_scan_result));

        // The rescan counts one package fewer because fakepay was deleted, and flags nothing since
        // silentfee was trusted.
        ActivityController<SafeActivity> again = scan();
        assertNull(riskScreen(again.get()));
        assertEquals("共为您扫描" + (total - 1) + "项", text(again.get(), R.id.text_safe_scan_result_desc));
    }

    @Test
    public void nothingFlaggedShowsTheHealthyTitle() throws Exception {
        install("com.example.notes");
        ActivityController<SafeActivity> safe = scan();
        int total = app.getPackageManager().getInstalledPackages(0).size();
        assertEquals("共为您扫描" + total + "项", text(safe.get(), R.id.text_safe_scan_result_desc));
        assertEquals("您的电视很健康，请继续保持", text(safe.get(), R.id.text_safe_scan_result));
        // The healthy title must be visible, not just set, when nothing is flagged.
        assertTrue(safe.get().findViewById(R.id.text_safe_scan_result).isShown());
        assertNull(riskScreen(safe.get()));
        View diamond = safe.get().findViewById(R.id.layout_diamond);
        // The diamond layout is sized square on this screen.
        assertEquals(diamond.getHeight(), diamond.getWidth());
    }
}
