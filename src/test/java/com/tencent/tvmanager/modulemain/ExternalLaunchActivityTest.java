/*
 * Robolectric tests for the deep link activity, which reads an optional int extra "func" and
 * starts the matching screen. link builds the explicit action intent, either with or without the
 * extra. The first test checks that the action resolves to the activity, that each func opens its
 * target, that only func 1 sets launchType to 1, and that the link activity finishes only after
 * looper time passes. The second test follows func 1 from the link through MainActivity, the scan
 * result and the clean, reusing CleanActivityTest's ProcessMemory shadow and next.
 */
package com.tencent.tvmanager.modulemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.filemanager.view.activity.FMActivity;
import com.tencent.tvmanager.moduleAppMgr.view.AppManagerActivity;
import com.tencent.tvmanager.modulemain.activity.ExternalLaunchActivity;
import com.tencent.tvmanager.modulemain.activity.MainActivity;
import com.tencent.tvmanager.modulemain.activity.RubbishCleanActivity;
import com.tencent.tvmanager.modulemain.activity.ScanResultActivity;
import com.tencent.tvmanager.modulenetdetection.activity.NetDiagnosticsActivity;
import com.tencent.tvmanager.modulenetdetection.activity.NetSpeedMeasureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The deep link: the int extra "func" picks the screen, as another app on the TV sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanActivityTest.ProcessMemory.class)
public class ExternalLaunchActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * A null func leaves the extra out, so the activity sees no "func" at all.
     */
    private static Intent link(Integer func) {
        Intent intent = new Intent("com.tencent.tvmanager.action.EXTERNAL_LAUNCH");
        intent.setClassName("com.tencent.tvmanager", ExternalLaunchActivity.class.getName());
        return func == null ? intent : intent.putExtra("func", func);
    }

    /**
     * Every file written this way holds 4000 zero bytes.
     */
    private static File file(File root, String path) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4000]);
        }
        return file;
    }

    @Test
    public void eachFuncOpensItsScreenAndTheLinkCloses() throws Exception {
        // Resolving the action intent checks that the manifest routes it to the link activity.
        assertEquals(ExternalLaunchActivity.class.getName(),
                app.getPackageManager().resolveActivity(link(null), 0).activityInfo.name);
        // A missing func falls back to MainActivity.
        Object[][] targets = {{1, MainActivity.class}, {2, AppManagerActivity.class}, {3, FMActivity.class},
                {4, NetDiagnosticsActivity.class}, {5, NetSpeedMeasureActivity.class}, {null, MainActivity.class}};
        for (Object[] target : targets) {
            Activity link = Robolectric.buildActivity(ExternalLaunchActivity.class, link((Integer) target[0])).setup().get();
            Intent started = shadowOf(link).getNextStartedActivity();
            assertEquals(((Class<?>) target[1]).getName(), started.getComponent().getClassName());
            // launchType is 1 only for func 1, and 0 otherwise, which is also the default when the
            // extra is absent.
            assertEquals(Integer.valueOf(1).equals(target[0]) ? 1 : 0, started.getIntExtra("launchType", 0));
            // The link activity does not finish at once; it finishes only after 100 ms of looper
            // time.
            assertFalse(link.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            assertTrue(link.isFinishing());
        }
    }

    @Test
    public void func1ScansAndCleansToTheResult() throws Exception {
        // This class has no @Before, so the primary volume that the scan walks is registered here.
        File root = Environment.getExternalStorageDirectory();
        shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(new StorageVolumeBuilder(
                "primary", root, "内部存储", UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).build());
        for (String name : new String[]{"com.example.video", "com.example.music"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
        // Pid 2000, which ProcessMemory turns into 2000 KB.
        ActivityManager.RunningAppProcessInfo music = new ActivityManager.RunningAppProcessInfo("com.example.music", 2000, null);
        music.pkgList = new String[]{"com.example.music"};
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Arrays.asList(music));
        File rubbish = file(root, "tmp/old.tmp");
        // link(1) starts MainActivity, which is built from that intent and then starts the scan
        // result by itself.
        Activity main = Robolectric.buildActivity(MainActivity.class, CleanActivityTest.next(
                Robolectric.buildActivity(ExternalLaunchActivity.class, link(1)).setup().get())).setup().get();
        Intent result = CleanActivityTest.next(main);
        assertTrue(main.isFinishing());
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        // One rubbish file and no app cache, since neither installed app has cache files.
        assertEquals(1, result.getIntExtra("rubbishNum", -1));
        assertEquals(0, result.getIntExtra("appCacheNum", -1));
        assertEquals(Arrays.asList("com.example.music"), result.getStringArrayListExtra("runingProcesses"));

        // No clean click here: the result screen started this way opens the clean screen on its
        // own.
        Intent clean = CleanActivityTest.next(Robolectric.buildActivity(ScanResultActivity.class, result).setup().get());
        assertEquals(RubbishCleanActivity.class.getName(), clean.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(RubbishCleanActivity.class, clean).setup().get();
        // Waits at most 100 rounds of 100 ms looper time for the done text to show.
        for (int i = 0; i < 100 && !done.findViewById(R.id.text_clean_done).isShown(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // 2000 × 1024 + 4000 = 2,052,000 bytes, shown as "2.0".
        assertEquals("2.0", ((TextView) done.findViewById(R.id.text_current_clean_size)).getText().toString());
        assertFalse(rubbish.exists());
        assertEquals("com.example.music", shadowOf(activityManager).getBackgroundPackage());
    }
}
