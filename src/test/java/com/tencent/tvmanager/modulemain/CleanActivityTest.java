/*
 * Robolectric tests for the one-key optimise flow. CleanActivity scans and starts
 * ScanResultActivity with what it found. Pressing clean there starts RubbishCleanActivity, which
 * deletes the files, kills the listed background apps, posts an Index event and stores the freed
 * size in CleanRecordStore and SharedPrefs. Before each test, device() registers a mounted primary
 * volume at the external storage root and sets StatFs and memory figures. ProcessMemory makes each
 * process's PSS equal its pid, so sizes can be predicted, and next pumps the looper until a screen
 * starts another. next and ProcessMemory are also used by ExternalLaunchActivityTest.
 */
package com.tencent.tvmanager.modulemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.modulemain.activity.CleanActivity;
import com.tencent.tvmanager.modulemain.activity.RubbishCleanActivity;
import com.tencent.tvmanager.modulemain.activity.ScanResultActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.CleanRecord;
import unnamed.CleanRecordStore;
import unnamed.CleanWhiteListStore;
import unnamed.Index;
import unnamed.SharedPrefs;

/** One-key optimise, started as the TV-check page's clean tile starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanActivityTest.ProcessMemory.class)
public class CleanActivityTest {

    /** The host has no per-process memory: a process's PSS (KB) here is its pid. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        /**
         * Reads only pids[0] and returns one MemoryInfo with dalvikPss set to it; the other PSS
         * fields stay zero. For example, pid 3000 gives 3000 KB, which the scan shows as "3.0MB".
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPss = pids[0];
            return new Debug.MemoryInfo[]{info};
        }
    }

    /**
     * EventBus subscriber that keeps the last Index posted. It is registered only while the clean
     * screen runs.
     */
    public static class IndexCatcher {
        Index index;

        @Subscribe
        public void onIndex(Index index) {
            this.index = index;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void device() {
        StorageManager storage = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", root, "内部存储",
                UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).build());
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 2000000000L;
        memory.availMem = 1000000000L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    /**
     * Writes a zero-filled file of the given byte size under the storage root, creating its parent
     * directories first.
     */
    private File file(String path, int size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (and the scan threads) until the screen starts the next one. */
    static Intent next(Activity activity) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("no next screen");
    }

    /**
     * Runs ms / 50 rounds of 50 ms looper time each. For example, 4000 gives 80 rounds and about
     * 0.8 s of real sleep. Anything under 50 runs nothing.
     */
    private static void runFor(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * CleanActivity must start ScanResultActivity and finish itself. The result screen is then
     * built from that same intent, extras included.
     */
    private ScanResultActivity scan() throws Exception {
        Activity clean = Robolectric.buildActivity(CleanActivity.class, new Intent(app, CleanActivity.class)).setup().get();
        Intent result = next(clean);
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(clean.isFinishing());
        return Robolectric.buildActivity(ScanResultActivity.class, result).setup().get();
    }

    @Test
    public void scanShowsTheFourRowsAndTheCleanDeletesRecordsAndPosts() throws Exception {
        for (String name : new String[]{"com.example.video", "com.example.music"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
        // tmp, the log and the data of the uninstalled package make up the three rubbish items:
        // 1500 + 2500 + 6000 = 10000 bytes, shown as "10KB". The cache of the installed video app
        // is the single app cache item, and the apk is the single apk item.
        File[] rubbish = {file("tmp/a.tmp", 1500), file("logs/b.log", 2500),
                file("Android/data/com.example.gone/files/x.dat", 6000),
                file("Android/data/com.example.video/cache/c.bin", 7000), file("Download/game.apk", 11000)};
        // Pid 3000, so ProcessMemory gives it 3000 KB.
        ActivityManager.RunningAppProcessInfo music = new ActivityManager.RunningAppProcessInfo("com.example.music", 3000, null);
        music.pkgList = new String[]{"com.example.music"};
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(music));

        ScanResultActivity result = scan();
        assertEquals("检测到1个可清理", text(result, R.id.text_background_process_num));
        assertEquals("3.0MB", text(result, R.id.text_background_process_space));
        assertEquals("检测到3项可清理", text(result, R.id.text_rubbish_file_num));
        assertEquals("10KB", text(result, R.id.text_rubbish_file_space));
        assertEquals("检测到1个可清理", text(result, R.id.text_app_cache_file_num));
        assertEquals("7.0KB", text(result, R.id.text_app_cache_file_space));
        assertEquals("检测到1个可清理", text(result, R.id.text_apk_file_num));
        assertEquals("11.0KB", text(result, R.id.text_apk_file_space));
        // The total is 3000 × 1024 + 38000 = 3,110,000 bytes, shown as "3.1" MB.
        assertEquals("3.1", text(result, R.id.text_total_space));
        assertEquals(" MB 资源可释放", text(result, R.id.text_total_space_unit));

        // Advances 4 s of looper time before pressing clean.
        runFor(4000);
        result.findViewById(R.id.btn_clean).performClick();
        Intent clean = next(result);
        assertEquals(RubbishCleanActivity.class.getName(), clean.getComponent().getClassName());
        // Only the running, installed, non-excluded app is handed to the clean screen.
        assertEquals(Arrays.asList("com.example.music"), clean.getStringArrayListExtra("runingProcesses"));

        IndexCatcher catcher = new IndexCatcher();
        EventBus.getDefault().register(catcher);
        // Unregistered in finally, so the catcher cannot outlive this test even if an assert
        // fails.
        try {
            Activity cleaning = Robolectric.buildActivity(RubbishCleanActivity.class, clean).setup().get();
            // Waits at most 100 calls of runFor(100), each two rounds, for the Index to arrive.
            for (int i = 0; i < 100 && catcher.index == null; i++) {
                runFor(100);
            }
            assertNotNull(catcher.index);
            // The percent shown is the index carried by the posted event.
            assertEquals(String.valueOf(catcher.index.index), text(cleaning, R.id.text_percent));
            assertEquals("3.1", text(cleaning, R.id.text_current_clean_size));
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        // getBackgroundPackage holds the last package passed to killBackgroundProcesses.
        assertEquals("com.example.music",
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        // All five files are gone, including the app cache and the apk.
        for (File file : rubbish) {
            assertFalse(file.getPath(), file.exists());
        }
        runFor(500);
        // The same total as on screen: process PSS in bytes plus the five files, 3,072,000 +
        // 38,000 = 3,110,000.
        long total = 3000 * 1024 + 1500 + 2500 + 6000 + 7000 + 11000;
        assertEquals(total, CleanRecordStore.getInstance().getRecords().get(0).size);
        assertEquals(total, SharedPrefs.getInstance().getLastCleanSize());
    }

    /** Scans, cleans and returns the background apps the clean was handed to kill. */
    private List<String> scanAndClean(String shownCount) throws Exception {
        // Checks the process count shown, then runs the clean for 1000 ms of looper time before
        // returning the list the clean was given.
        ScanResultActivity result = scan();
        assertEquals(shownCount, text(result, R.id.text_background_process_num));
        runFor(4000);
        result.findViewById(R.id.btn_clean).performClick();
        Intent clean = next(result);
        Robolectric.buildActivity(RubbishCleanActivity.class, clean).setup();
        runFor(1000);
        return clean.getStringArrayListExtra("runingProcesses");
    }

    @Test
    public void whiteListedAppKeepsRunningThroughTheClean() throws Exception {
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        for (String name : new String[]{"com.example.music", "com.example.video"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(installed);
            // Pids 1000 and 1001, from 1000 plus the list size so far.
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(name, 1000 + running.size(), null);
            process.pkgList = new String[]{name};
            running.add(process);
        }
        shadowOf(activityManager).setProcesses(running);
        // Removed again in finally, so the second scan below and later tests see no exclusion.
        CleanWhiteListStore.getInstance().add("com.example.video");
        try {
            // The excluded app is left out of both the count and the kill list.
            assertEquals(Arrays.asList("com.example.music"), scanAndClean("检测到1个可清理"));
            assertEquals("com.example.music", shadowOf(activityManager).getBackgroundPackage());
        } finally {
            CleanWhiteListStore.getInstance().remove("com.example.video");
        }
        // Without the exclusion both apps are listed in process order, and the last one killed is
        // the video app.
        assertEquals(Arrays.asList("com.example.music", "com.example.video"), scanAndClean("检测到2个可清理"));
        assertEquals("com.example.video", shadowOf(activityManager).getBackgroundPackage());
    }

    @Test
    public void cleanedLessThanHalfAnHourAgoShowsTheStoredFigures() throws Exception {
        SharedPrefs.getInstance().setSpeedUpPercent(12);
        SharedPrefs.getInstance().setLastCleanSize(5200000);
        // The CleanRecord's first argument is its size; these two records feed the recent figure,
        // which shows as 3.0 GB.
        CleanRecordStore.getInstance().addRecord(new CleanRecord(3000000000L, 1, ""));
        CleanRecordStore.getInstance().addRecord(new CleanRecord(5200000, 2, ""));

        // With "flag" set to true, the clean screen shows the stored percent and last clean size.
        Intent intent = new Intent(app, RubbishCleanActivity.class).putExtra("flag", true);
        Activity done = Robolectric.buildActivity(RubbishCleanActivity.class, intent).setup().get();
        runFor(500);
        assertEquals("12", text(done, R.id.text_percent));
        assertEquals("5.2", text(done, R.id.text_current_clean_size));
        assertEquals("MB", text(done, R.id.text_current_clean_unit));
        assertEquals("3.0", text(done, R.id.text_recent_clean_size));
        assertEquals("GB", text(done, R.id.text_recent_clean_unit));
        assertTrue(done.findViewById(R.id.text_clean_done).isShown());

        // The partner video app, installed with only a TV launcher, opens by it.
        PackageInfo video = new PackageInfo();
        video.packageName = "com.ktcp.video";
        shadowOf(app.getPackageManager()).installPackage(video);
        ResolveInfo tvLauncher = new ResolveInfo();
        tvLauncher.activityInfo = new ActivityInfo();
        tvLauncher.activityInfo.packageName = video.packageName;
        tvLauncher.activityInfo.name = "com.ktcp.video.Main";
        // The resolve info answers only a MAIN intent in the leanback launcher category aimed at
        // that package, so the click must query it that way to open the app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setPackage(video.packageName), tvLauncher);
        done.findViewById(R.id.layout_tencent_video).performClick();
        // Lets ButterKnife take clicks again, for the tests that follow.
        shadowOf(Looper.getMainLooper()).idle();
        // The started component is the launcher activity registered above.
        assertEquals("com.ktcp.video.Main", shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyStorageShowsZeroRows() throws Exception {
        // device() creates no files and no processes are set, so every row is empty.
        ScanResultActivity result = scan();
        for (int id : new int[]{R.id.text_background_process_space, R.id.text_rubbish_file_space,
                R.id.text_app_cache_file_space, R.id.text_apk_file_space}) {
            assertEquals("0KB", text(result, id));
        }
        assertEquals("检测到0项可清理", text(result, R.id.text_rubbish_file_num));
        // With nothing found, the total shows as "0" with no decimal.
        assertEquals("0", text(result, R.id.text_total_space));
    }
}
