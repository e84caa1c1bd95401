/*
 * Tests the two whitelist screens built on a RecyclerView with the same id. On the clean list,
 * packages already in CleanWhiteListStore come first and the rest follow in a fixed order, and
 * each row click flips that package's membership in the store. On the security list, a row click
 * adds the package to SecurityWhiteListStore. install registers label-only packages; rows waits
 * for the list to appear.
 */
package com.tencent.tvmanager.moduleSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.moduleSetting.view.CleanWhiteListActivity;
import com.tencent.tvmanager.moduleSetting.view.SecurityWhiteListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CleanWhiteListStore;
import unnamed.SecurityWhiteListStore;

@RunWith(RobolectricTestRunner.class)
public class WhiteListActivityTest {

    /**
     * Only package name and label are set: no APK or uid, as these screens are only checked for
     * labels and store membership.
     */
    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Waits (at most 5 s) for the screen's list and returns its rows. */
    private static RecyclerView rows(Activity activity) throws InterruptedException {
        // Both activities are read through rv_clean_white_list, so the security screen must use
        // that id as well.
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rv_clean_white_list);
        // Rows appear asynchronously: real-time sleeps with looper drains, at most 200 × 25 ms = 5
        // s.
        for (int i = 0; i < 200 && rows.getChildCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return rows;
    }

    @Test
    public void cleanListShowsListedAppsFirstThenByLetterAndKeepsEachToggle() throws Exception {
        install("com.example.zoo", "Zoo");
        install("com.example.fruit", "苹果");
        install("com.example.banana", "Banana");
        install("com.example.tv", "4K花园");
        // Zoo is listed before the screen opens, so it must be placed first although its label
        // would not sort first.
        CleanWhiteListStore.getInstance().add("com.example.zoo");

        RecyclerView rows = rows(Robolectric.buildActivity(CleanWhiteListActivity.class).setup().get());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.white_list_item_name)).getText().toString());
        }
        // After listed Zoo come Banana, then the Chinese label, then the label starting with a
        // digit.
        assertEquals(Arrays.asList("Zoo", "Banana", "苹果", "4K花园"), names);

        // Row 1 (Banana) is added, then row 0 (Zoo) removed; the second click relies on rows
        // keeping their positions after a toggle, leaving Banana alone in the store.
        rows.getChildAt(1).performClick();
        rows.getChildAt(0).performClick();
        assertEquals(Arrays.asList("com.example.banana"), CleanWhiteListStore.getInstance().getPackages());
    }

    @Test
    public void trustListToggleIsWhatTheSafetyScanReads() throws Exception {
        install("com.example.game", "Game");

        // The first row is clicked and the game package is expected in the security store
        // afterwards.
        rows(Robolectric.buildActivity(SecurityWhiteListActivity.class).setup().get()).getChildAt(0).performClick();

        assertTrue(SecurityWhiteListStore.getInstance().isInWhiteList("com.example.game"));
    }
}
