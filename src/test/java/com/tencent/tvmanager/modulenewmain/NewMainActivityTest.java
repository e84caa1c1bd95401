/*
 * Tests the launcher's main screen and supplies the launch, looper, tips and singleton helpers
 * that the fragment and projection tests reuse. The app's singletons, preferences and databases
 * outlive each test's application. So every test first waits for any update-check thread left from
 * an earlier test, then empties the stored update and lottery state, the tips database and the
 * cached instances. After each test, AppConfig is dropped again so a channel code cannot leak into
 * the next test. The tests cover the tab bar over the pages, channel codes removing pages, the
 * daily update offer against the lottery guide, and the tips banner.
 */
package com.tencent.tvmanager.modulenewmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.moduleSetting.DownloadDialog;
import com.tencent.tvmanager.moduleSetting.FindUpdateDialog;
import com.tencent.tvmanager.modulemain.view.dialog.LotteryGuideDialog;
import com.tencent.tvmanager.modulenewmain.activity.NewMainActivity;
import com.tencent.tvmanager.modulenewmain.fragment.TvDetectionFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConfig;
import unnamed.MainTipsManager;
import unnamed.SharedPrefs;
import unnamed.UpdateChecker;
import unnamed.UpdateManager;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    @Before
    public void freshApp() throws Exception {
        // An update check that an earlier test's main screen started would store its find later.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // A thread counts as an update check when any frame belongs to a class whose name
            // starts with UpdateChecker's, which includes its nested classes. Joining for up to 10
            // s keeps its late write from landing after the resets below.
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith(UpdateChecker.class.getName())) {
                    thread.join(10000);
                    break;
                }
            }
        }
        // The app's singletons and files outlive a test's application: start from none offered
        // today, no tips and no update known.
        SharedPrefs.getInstance().putString("last_update_time", "");
        SharedPrefs.getInstance().putString("update_info", "");
        // A last lottery time of zero lets the guide show on this test's first launch.
        SharedPrefs.getInstance().setLastLotteryTime(0);
        noTips();
        // Nulling these instances keeps an earlier test's cached objects out of this one.
        reset(AppConfig.class, UpdateManager.class);
    }

    /**
     * Deletes the tips database and drops the MainTipsManager instance together.
     * WorldCupTipsRulesTest calls this before it saves its own tips.
     */
    static void noTips() throws Exception {
        RuntimeEnvironment.getApplication().deleteDatabase("tips.db");
        reset(MainTipsManager.class);
    }

    @After
    public void defaultChannel() throws Exception {
        reset(AppConfig.class);
    }

    /**
     * Sets each class's static field named instance to null by reflection. A class without such a
     * field makes getDeclaredField throw NoSuchFieldException.
     */
    static void reset(Class<?>... singletons) throws Exception {
        for (Class<?> singleton : singletons) {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The manifest's CHANNEL meta-data, as AppConfig reads it on its first use. */
    static void channel(int code) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putInt("CHANNEL", code);
        // Without this reset, an AppConfig that has already been built would keep the previous
        // code.
        reset(AppConfig.class);
    }

    /** Starts the manifest's launcher activity as the launcher does. */
    public static ActivityController<NewMainActivity> launch() {
        // Resolves the MAIN/LAUNCHER intent for this package and asserts that the first match is
        // NewMainActivity, so the test fails if the manifest's launcher entry moves. setup() then
        // takes the activity through create, start, resume and visible.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        assertEquals(NewMainActivity.class.getName(), launcher.activityInfo.name);
        return Robolectric.buildActivity(NewMainActivity.class, intent).setup();
    }

    /** Runs the main looper for the given time, letting background threads post meanwhile. */
    static void run(long millis) throws InterruptedException {
        // Each 50 ms of looper time costs only 5 ms of real sleep, so the main clock runs ten
        // times faster than background threads. NetTests.run, by contrast, sleeps the full 50 ms
        // per step.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    private static String text(NewMainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * ShadowDialog keeps every dialog shown so far, not only open ones, so within a test these
     * counts accumulate across launches.
     */
    private static int count(Class<?> type) {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            n += type.isInstance(dialog) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void launcherShowsTheTabBarOverTheFourPages() {
        NewMainActivity activity = launch().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Four pages, with the detection page as the first fragment and the current item.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof TvDetectionFragment);
        assertEquals(Arrays.asList("检测", "投屏", "管家", "小程序"), Arrays.asList(text(activity, R.id.text_tv_detect),
                text(activity, R.id.text_for_screen), text(activity, R.id.text_tv_manager), text(activity, R.id.text_litter_program)));

        // Focusing a tab selects its page, so the manager tab selects index 2.
        activity.findViewById(R.id.text_tv_manager).requestFocus();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        // After the pager moves to the last page, that tab's label uses the white color resource.
        int white = activity.getResources().getColor(R.color.c_white);
        assertEquals(white, ((TextView) activity.findViewById(R.id.text_litter_program)).getCurrentTextColor());
    }

    @Test
    public void channelCodesHideTheirPagesAndTabs() throws Exception {
        // With this code the casting tab and its page are gone. Three pages remain, the manager
        // tab moves to index 1, and the file manager tile is hidden too.
        channel(221118);
        NewMainActivity noCasting = launch().get();
        ViewPager pager = noCasting.findViewById(R.id.viewpager);
        assertEquals(View.GONE, noCasting.findViewById(R.id.layout_for_screen).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        noCasting.findViewById(R.id.text_tv_manager).requestFocus();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, noCasting.findViewById(R.id.layout_file_manager).getVisibility());

        channel(221145);
        // The guide count before this launch, so the equality below proves this launch showed
        // none.
        int guides = count(LotteryGuideDialog.class);
        NewMainActivity noApplets = launch().get();
        assertEquals(View.GONE, noApplets.findViewById(R.id.layout_litter_program).getVisibility());
        assertEquals(3, ((ViewPager) noApplets.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(guides, count(LotteryGuideDialog.class));
        // With this code, focusing the casting tab leaves the dian_sqcode view gone.
        noApplets.findViewById(R.id.text_for_screen).requestFocus();
        assertEquals(View.GONE, noApplets.findViewById(R.id.dian_sqcode).getVisibility());
    }

    @Test
    public void anUpdateOnTheServerIsOfferedOnceADayElseTheLotteryGuide() throws Exception {
        // The first start asks the update server; the guide shows meanwhile.
        launch();
        assertEquals(1, count(LotteryGuideDialog.class));
        // Waits up to 200 rounds of run(50), about 10 s of looper time, for the check to store its
        // find. The find carries version code 2.
        for (int i = 0; i < 200 && UpdateManager.getInstance().getUpdateInfo() == null; i++) {
            run(50);
        }
        assertEquals(2, UpdateManager.getInstance().getUpdateInfo().newVersionCode);

        // The second launch finds the stored update and shows the update dialog as its latest
        // dialog.
        launch();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof FindUpdateDialog);
        // Accepting swaps in the download dialog. The loop below then waits up to 400 rounds for
        // the download to start an install activity from the application.
        offer.findViewById(R.id.btn_yes).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        Intent install = null;
        for (int i = 0; i < 400 && install == null; i++) {
            run(50);
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The install intent has the package-archive MIME type and a file URI. Deleting the file
        // proves it exists and keeps it from later tests.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).delete());

        // Offered today already, and the guide was shown today: neither comes again.
        launch();
        // The counts are totals for the whole test, so one each means the third launch showed
        // neither dialog.
        assertEquals(1, count(FindUpdateDialog.class));
        assertEquals(1, count(LotteryGuideDialog.class));
    }

    @Test
    public void worldCupTipsShowTheBannerAndItsCardsAdvance() throws Exception {
        ActivityController<NewMainActivity> controller = launch();
        NewMainActivity activity = controller.get();
        // With no tips stored, the banner stays hidden half a second after launch.
        run(500);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_world_cup).getVisibility());

        // Tip times are in seconds. Each tip started a minute ago and ends an hour from now, so
        // both are active.
        long now = System.currentTimeMillis() / 1000;
        // Each match is comma-separated: date and time, city, first team and its image, second
        // team and its image, then the stage.
        for (String match : new String[]{"2018-06-14 23:00,莫斯科,俄罗斯,http://127.0.0.1:1/ru.png,沙特,http://127.0.0.1:1/sa.png,小组赛A组",
                "2018-06-15 20:00,叶卡捷琳堡,埃及,http://127.0.0.1:1/eg.png,乌拉圭,http://127.0.0.1:1/uy.png,小组赛A组第2场"}) {
            MainTipsManager.getInstance().saveTips(new java.util.ArrayList<String>(Arrays.asList(
                    match, "http://tips.example/fifa2018", String.valueOf(now - 60), String.valueOf(now + 3600))));
        }
        // Sends the broadcast action the screen registers for, then polls up to 100 rounds of
        // run(50) for the banner to appear.
        activity.sendBroadcast(new Intent("com.tencent.tvmanager.tips.received"));
        for (int i = 0; i < 100 && activity.findViewById(R.id.layout_world_cup).getVisibility() != View.VISIBLE; i++) {
            run(50);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_world_cup).getVisibility());
        // The first field is split at its space into the date and the time, and the city is shown
        // after a label prefix.
        assertEquals("2018-06-14", text(activity, R.id.text_time1));
        assertEquals("23:00", text(activity, R.id.text_time2));
        assertEquals("城市：莫斯科", text(activity, R.id.text_city));
        assertEquals("小组赛A组", text(activity, R.id.text_changci));
        assertEquals("俄罗斯", text(activity, R.id.name1));
        assertEquals("沙特", text(activity, R.id.name2));

        // After 11 s of looper time the card pager has moved to index 1, the second match.
        run(11000);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager_world_cup)).getCurrentItem());
        assertEquals("城市：叶卡捷琳堡", text(activity, R.id.text_city));
        assertEquals("小组赛A组第2场", text(activity, R.id.text_changci));

        // Taking the screen through destroy must unregister its receiver, so no receiver is left
        // for that action.
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent("com.tencent.tvmanager.tips.received")).size());
    }
}
