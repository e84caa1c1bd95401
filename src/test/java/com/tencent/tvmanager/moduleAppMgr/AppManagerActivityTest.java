/*
 * Exercises the app-manager screen under Robolectric, from listing installed apps to running and
 * removing them. install puts a package with a sized APK and a launcher entry into the shadow
 * package manager, and the test then waits for the list to fill. names reads the labels of the
 * rows that are laid out, and open clicks one row by its label and returns the dialog it shows.
 * The single test runs in a fixed order: list, run, uninstall, then two removal broadcasts, one
 * replacing and one real.
 */
package com.tencent.tvmanager.moduleAppMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.moduleAppMgr.view.AppManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    /** An app with a launcher activity and an APK of the given size. */
    private static void install(String packageName, String label, int apkSize) throws Exception {
        // setLength gives the APK exactly apkSize bytes, so the two test apps differ in size only
        // (1000 against 5000).
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), packageName + ".apk");
        RandomAccessFile file = new RandomAccessFile(apk, "rw");
        file.setLength(apkSize);
        file.close();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "2.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        // Package info and launcher entry are both needed: the run button is later expected to
        // start packageName + ".Main", which exists only through the ResolveInfo below.
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        // The intent key is ACTION_MAIN plus CATEGORY_LAUNCHER restricted to this package, so each
        // installed app gets its own launcher activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    /**
     * Only children the RecyclerView has laid out are read, in child order, so the list reflects
     * what is on screen rather than the adapter's full contents.
     */
    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.app_item_name)).getText().toString());
        }
        return names;
    }

    private static Dialog open(RecyclerView rows, String name) {
        // The name must be among the laid-out rows: indexOf gives -1 otherwise, and getChildAt(-1)
        // yields no view to click.
        rows.getChildAt(names(rows).indexOf(name)).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsAppsBySizeRunsOneAndUninstallsAnother() throws Exception {
        install("com.example.small", "Small", 1000);
        install("com.example.big", "Big", 5000);
        // setup() takes the activity through create, start and resume, so the list load has begun
        // before the wait below.
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.id_recyclerview);
        // The rows arrive asynchronously, so the loop sleeps real time and drains the main looper
        // until a first child exists, giving up after 200 × 25 ms = 5 s.
        for (int i = 0; i < 200 && rows.getChildCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(((TextView) activity.findViewById(R.id.tv_storage)).getText().toString().startsWith("已用空间: "));
        // The message argument prints the actual order on failure; Big (5000 bytes) must sit above
        // Small (1000 bytes).
        assertTrue(names(rows).toString(), names(rows).indexOf("Big") < names(rows).indexOf("Small"));

        Dialog dialog = open(rows, "Big");
        assertEquals("Big", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        dialog.findViewById(R.id.btn_run).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes the intent it returns, which is why the uninstall check
        // below sees the next one.
        assertEquals("com.example.big.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        open(rows, "Small").findViewById(R.id.btn_uninstall).performClick();
        // The run intent was already taken at the previous check, so this is the intent started by
        // the uninstall button.
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.small", uninstall.getDataString());

        // An update's removal keeps the app on the list.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.big"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        // Unlike Big's broadcast, which carries EXTRA_REPLACING, Small is really removed: deleted
        // from the package manager first, then announced without the extra.
        shadowOf(app.getPackageManager()).deletePackage("com.example.small");
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.small")));
        // Draining the looper delivers both broadcasts before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(names(rows).contains("Big"));
        assertFalse(names(rows).contains("Small"));
    }
}
