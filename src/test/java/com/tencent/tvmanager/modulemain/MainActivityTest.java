/*
 * Robolectric tests for the dashboard activity on a 1280×720 screen, checking its menu tiles per
 * channel, the phone-casting guide, the one-key scan, the in-place safety scan, the update and
 * lottery dialogs, and the saved clean history. Each test changes preferences, installed packages,
 * storage or the channel first, then calls start(), because the activity reads that state when it
 * is built. The run helper advances the main looper while real time passes, so worker threads and
 * UI timers both make progress. The setup method and channel() share the AppConfig singleton,
 * which the teardown resets so the next test reads the channel again.
 */
package com.tencent.tvmanager.modulemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.TvApp;
import com.tencent.tvmanager.base.view.VerticalScrollView;
import com.tencent.tvmanager.filemanager.view.activity.FMActivity;
import com.tencent.tvmanager.moduleAppMgr.view.AppManagerActivity;
import com.tencent.tvmanager.moduleSetting.FindUpdateDialog;
import com.tencent.tvmanager.modulemain.activity.MainActivity;
import com.tencent.tvmanager.modulemain.activity.ScanResultActivity;
import com.tencent.tvmanager.modulemain.view.dialog.LotteryGuideDialog;
import com.tencent.tvmanager.modulenetdetection.activity.NetDetectionActivity;
import com.tencent.tvmanager.modulesafe.activity.FindVirusActivity;
import com.tencent.tvmanager.modulevotescreen.activity.VoteScreenActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppConfig;
import unnamed.CleanRecord;
import unnamed.CleanRecordStore;
import unnamed.DateUtils;
import unnamed.Index;
import unnamed.SharedPrefs;
import unnamed.UpdateManager;
import unnamed.VirusInfo;

/** The older dashboard, as the deep link's default route starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp", shadows = CleanActivityTest.ProcessMemory.class)
public class MainActivityTest {

    /**
     * The Robolectric application whose package manager, storage and activity services each test
     * fills in before starting an activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The preference singleton the dashboard reads, so values written here decide which dialogs
     * and wording appear.
     */
    private final SharedPrefs prefs = SharedPrefs.getInstance();

    /**
     * Stamps today's date as the last update check and now as the last lottery time, so start()
     * shows neither dialog unless a test clears these.
     */
    @Before
    public void shownToday() {
        prefs.putString("last_update_time", DateUtils.formatDate(System.currentTimeMillis()));
        prefs.setLastLotteryTime(System.currentTimeMillis());
    }

    /**
     * Drops the cached AppConfig so a channel set by one test is not kept by the next.
     */
    @After
    public void defaultChannel() {
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
    }

    /**
     * Sets the CHANNEL meta-data on the app's own package entry, then clears the cached AppConfig
     * so the next start() reads the new value; activities already running keep the old tiles.
     */
    private void channel(int channel) throws Exception {
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData.putInt("CHANNEL", channel);
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
    }

    /** Runs the main looper and the worker threads, drawing a frame every 50 ms as the screen does. */
    private static void run(Activity activity, int ms) throws InterruptedException {
        // Drawing needs a laid-out decor, since a zero width or height would make createBitmap
        // throw; the screen qualifier supplies a nonzero size.
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // One pass per 50 ms, so run(main, 5000) makes 100 passes and a value below 50 makes none.
        for (int i = 0; i < ms / 50; i++) {
            // The short real sleep lets background threads move on between looper steps.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
    }

    /** Starts the dashboard and waits for the score, the one-key button and the menu. */
    private MainActivity start() throws InterruptedException {
        // setup() runs create, start, resume and makes the window visible before the 5 s of
        // frames.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        run(main, 5000);
        // A visible one-key button shows the first screen has loaded, so the tests that follow can
        // find its views.
        assertTrue(main.findViewById(R.id.btn_one_key_experience).isShown());
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the attached children of the menu, in screen order, so tiles scrolled out of view
     * are not listed.
     */
    private static List<String> tiles(MainActivity main) {
        RecyclerView menu = main.findViewById(R.id.recyclerview);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            labels.add(((TextView) menu.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return labels;
    }

    private static Intent clickTile(MainActivity main, String label) {
        RecyclerView menu = main.findViewById(R.id.recyclerview);
        // A label missing from the menu gives index -1, getChildAt returns null and the click
        // throws.
        menu.getChildAt(tiles(main).indexOf(label)).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Some tiles start their screen from the application context, so the application's queue
        // is checked when the activity's is empty; null means the tile started nothing.
        return started != null ? started : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void menuTilesFollowTheChannelAndOpenTheirScreens() throws Exception {
        // The default channel shows five tiles, the last one opening the casting guide.
        MainActivity main = start();
        assertEquals(Arrays.asList("安全检测", "网络检测", "应用管理", "文件管理", "手机投屏"), tiles(main));
        assertEquals(NetDetectionActivity.class.getName(), clickTile(main, "网络检测").getComponent().getClassName());
        assertEquals(AppManagerActivity.class.getName(), clickTile(main, "应用管理").getComponent().getClassName());
        assertEquals(FMActivity.class.getName(), clickTile(main, "文件管理").getComponent().getClassName());
        // The app-manager panel outside the menu is a second way into the same screen.
        main.findViewById(R.id.layout_app_manager).performClick();
        assertEquals(AppManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Channel 221130 replaces the fifth tile with one that opens an app store by a data URI
        // instead of a component.
        channel(221130);
        main = start();
        assertEquals(Arrays.asList("安全检测", "网络检测", "应用管理", "文件管理", "应用市场"), tiles(main));
        assertEquals("appstore://start?module=subject&catCode=360", clickTile(main, "应用市场").getDataString());
        // Channel 221118 keeps only the first three tiles.
        channel(221118);
        assertEquals(Arrays.asList("安全检测", "网络检测", "应用管理"), tiles(start()));
    }

    private static int dot(Activity activity, int id) {
        // Returns the drawable resource the page dot was created from, so the selected and
        // unselected dots can be told apart.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void phoneCastingTileOpensTheGuideWhoseDpadTurnsThePages() throws Exception {
        // The app singleton must be the Robolectric application for the guide to start from it.
        assertSame(app, TvApp.getInstance());
        Intent guide = clickTile(start(), "手机投屏");
        assertEquals(VoteScreenActivity.class.getName(), guide.getComponent().getClassName());
        VoteScreenActivity activity = Robolectric.buildActivity(VoteScreenActivity.class, guide).setup().get();
        VerticalScrollView pages = activity.findViewById(R.id.verticalscrollview);

        // Up on the first page leaves the position at 0.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(0, pages.getCurPosition());

        // Down moves to the second page, swaps the purple and white dots and hides the help row.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(1, pages.getCurPosition());
        assertEquals(R.drawable.shape_purple_dot, dot(activity, R.id.img_dot_1));
        assertEquals(R.drawable.shape_white_dot, dot(activity, R.id.img_dot_2));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_help).getVisibility());

        // A second Down stays on page 1, so the guide has two pages.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(1, pages.getCurPosition());

        // Going back up restores the first dot's white state and shows the help row again.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(0, pages.getCurPosition());
        assertEquals(R.drawable.shape_white_dot, dot(activity, R.id.img_dot_1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_help).getVisibility());
    }

    @Test
    public void oneKeyButtonScansInPlaceAndTheCleanLowersTheScore() throws Exception {
        // Registers the external storage root as a mounted primary volume so the scan can walk it
        // and find the 5000-byte apk under Download.
        File root = Environment.getExternalStorageDirectory();
        shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(new StorageVolumeBuilder(
                "primary", root, "内部存储", UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).build());
        File apk = new File(root, "Download/game.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[5000]);
        }
        // One installed package with a running process that lists it gives the scan a single
        // process to report.
        PackageInfo music = new PackageInfo();
        music.packageName = "com.example.music";
        shadowOf(app.getPackageManager()).installPackage(music);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.example.music", 1000, null);
        process.pkgList = new String[]{"com.example.music"};
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));

        MainActivity main = start();
        main.findViewById(R.id.btn_one_key_experience).performClick();
        // Polls up to 100 times of 100 ms, about 10 s, until the scan starts its result screen.
        Intent result = null;
        for (int i = 0; i < 100 && result == null; i++) {
            run(main, 100);
            result = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        // The dashboard stays open under the result screen rather than finishing.
        assertFalse(main.isFinishing());
        assertEquals(1, result.getIntExtra("apkFileNum", 0));
        // The total expected is 1000 × 1024 = 1,024,000 bytes plus the apk's 5000, which is
        // 1,029,000.
        assertEquals(1000 * 1024 + 5000, result.getLongExtra("totalCanReleaseSize", 0));
        assertEquals(Arrays.asList("com.example.music"), result.getStringArrayListExtra("runingProcesses"));

        // Posting the Index event with 10 is what makes the dashboard show the optimised title and
        // a 10% speed-up.
        EventBus.getDefault().post(new Index(10));
        assertEquals("电视已处最佳状态", text(main, R.id.text_main_wording));
        assertEquals("最近优化1分钟前，为你释放资源1.0MB，提速10%", text(main, R.id.text_fu_wording));
    }

    @Test
    public void safetyTileScansInPlaceAndHandsTheRisksOn() throws Exception {
        // A package with an application entry is needed for the safety scan to list and judge it.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.smsgrabber";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        MainActivity main = start();
        // The safety tile scans on the dashboard itself, so clicking it starts no screen.
        assertNull(clickTile(main, "安全检测"));
        run(main, 12000);
        // After 12 s of scanning the risk screen is started for a result and gets the flagged apps
        // in the riskApp extra.
        Intent risks = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FindVirusActivity.class.getName(), risks.getComponent().getClassName());
        VirusInfo risk = ((ArrayList<VirusInfo>) risks.getSerializableExtra("riskApp")).get(0);
        assertEquals("com.example.smsgrabber", risk.packageName);
        assertEquals(3, risk.state);
        int total = app.getPackageManager().getInstalledPackages(0).size();
        // The count in the summary is every installed package, so the expected text is built from
        // the package manager's own total.
        assertEquals("共为您扫描" + total + "项, 发现1个风险", text(main, R.id.text_safe_scan_result_desc));
        // Reporting one handled risk back turns the title into the healthy wording.
        shadowOf(main).receiveResult(risks, Activity.RESULT_OK, new Intent().putExtra("doneRiskAppNum", 1));
        assertEquals("您的电视很健康，请继续保持", text(main, R.id.text_safe_scan_result));
    }

    @Test
    public void updateOfferThenLotteryGuideOncePerDayButNotOnChannel221141() throws Exception {
        // The update check runs off the main thread; the loop waits up to 200 × 25 ms, about 5 s,
        // for its info.
        UpdateManager.getInstance().checkUpdate(null);
        for (int i = 0; i < 200 && UpdateManager.getInstance().getUpdateInfo() == null; i++) {
            Thread.sleep(25);
        }
        // Clearing both stamps makes the update offer and the lottery guide due again on the next
        // start.
        prefs.putString("last_update_time", "");
        prefs.setLastLotteryTime(0);
        start();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof FindUpdateDialog);
        // Declining the update offer is what brings up the lottery guide, so the two show in that
        // order.
        offer.findViewById(R.id.btn_no).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LotteryGuideDialog);

        // After the reset, a second start on the same day shows neither dialog, since both were
        // recorded as shown.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        // With the lottery due again, channel 221141 still shows no dialog and only four tiles.
        prefs.setLastLotteryTime(0);
        channel(221141);
        assertEquals(Arrays.asList("安全检测", "网络检测", "应用管理", "文件管理"), tiles(start()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cleanHistoryIsKeptAcrossStarts() throws Exception {
        // The record added here gives a baseline count; starting the dashboard must add no further
        // records.
        CleanRecordStore.getInstance().addRecord(new CleanRecord(5200000, System.currentTimeMillis(), ""));
        int records = CleanRecordStore.getInstance().getRecords().size();
        // A clean ten minutes ago with 5,200,000 bytes and 12% saved is shown as recent; the size
        // appears as 5.2MB, that is divided by 1,000,000.
        prefs.setLastCleanTime(System.currentTimeMillis() - 10 * 60000L);
        prefs.setLastCleanSize(5200000);
        prefs.setSpeedUpPercent(12);
        start();
        MainActivity again = start();
        assertEquals("电视已处最佳状态", text(again, R.id.text_main_wording));
        assertEquals("最近优化11分钟前，为你释放资源5.2MB，提速12%", text(again, R.id.text_fu_wording));
        assertEquals(records, CleanRecordStore.getInstance().getRecords().size());

        // A clean two hours ago is no longer treated as recent, so the title switches to the junk
        // warning and the subtitle to the 30-day total.
        prefs.setLastCleanTime(System.currentTimeMillis() - 2 * 3600000L);
        again = start();
        assertEquals("电视存在垃圾，建议立即优化", text(again, R.id.text_main_wording));
        assertTrue(text(again, R.id.text_fu_wording).startsWith("近30天累计为你清理垃圾"));
    }
}
