/*
 * Tests log upload from the test screen. The first test opens xlog on the log folder, clicks
 * upload, and then checks two things: the day's log arrives under the standin.uploads folder in a
 * subfolder named by the shown guid, and it contains brand, model and manufacturer joined by "::".
 * The second test deletes the day's log and expects the not-found toast. upload is the shared
 * click-and-wait for the ending toast.
 */
package com.tencent.tvmanager.moduleSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.mars.xlog.Xlog;
import com.tencent.tvmanager.R;
import com.tencent.tvmanager.StandIn;
import com.tencent.tvmanager.moduleSetting.view.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.DateUtils;
import unnamed.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /**
     * Computed once when the class loads: prefix "Main", the formatted current time and ".xlog",
     * the file name both tests expect.
     */
    private static final String LOG_NAME = "Main_" + DateUtils.formatTime(System.currentTimeMillis()) + ".xlog";

    /** Clicks upload and waits (at most 5 s) for the toast that ends it. */
    private static void upload(TestActivity activity) throws InterruptedException {
        activity.findViewById(R.id.btn_upload_log).performClick();
        // Advancing the main looper's clock by one second runs work the click posted with a delay,
        // before the real-time wait begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Any toast ends the wait; each test then checks its text, so a wrong toast fails there
        // rather than here.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void uploadSendsTheDaysLogWithTheDeviceToTheServer() throws Exception {
        StandIn.start();
        // TvLogger opens xlog once per JVM: point it at this test's log folder, as a fresh start does.
        Xlog.open(true, 2, Xlog.AppednerModeAsync, null, StoragePaths.getLogDir(), "Main", null);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The guid shown on screen names the upload folder checked below.
        String guid = ((TextView) activity.findViewById(R.id.tv_guid_value)).getText().toString();

        upload(activity);

        assertEquals("上传完成", ShadowToast.getTextOfLatestToast());
        // The expected path is the standin.uploads directory, then the guid, then the day's log
        // name.
        File uploaded = new File(System.getProperty("standin.uploads") + "/" + guid + "/" + LOG_NAME);
        String log = new String(Files.readAllBytes(uploaded.toPath()), "UTF-8");
        // The whole log is the failure message, so a missing device line shows what was uploaded
        // instead.
        assertTrue(log, log.contains(Build.BRAND + "::" + Build.MODEL + "::" + Build.MANUFACTURER));
    }

    @Test
    public void withoutTheDaysLogThereIsNothingToUpload() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Deleting after the activity is built makes sure no day's log exists when upload runs;
        // delete simply returns false if none was there.
        new File(StoragePaths.getLogDir(), LOG_NAME).delete();

        upload(activity);

        assertEquals("log文件不存在", ShadowToast.getTextOfLatestToast());
    }
}
