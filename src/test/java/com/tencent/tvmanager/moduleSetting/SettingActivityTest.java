/*
 * Tests the settings screen against the server that StandIn.start() brings up. It covers the
 * clean-whitelist count, the update offer and its download into an installer intent, and the red
 * dot shown on a later visit. It also covers the no-update dialog when the app's versionCode is
 * raised, and the failure toast when the update server property points at a missing path.
 * checkUpdate is the shared click-and-wait step; text reads a child TextView inside one settings
 * item.
 */
package com.tencent.tvmanager.moduleSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.StandIn;
import com.tencent.tvmanager.moduleSetting.view.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.CleanWhiteListStore;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Settings items reuse the same child ids (tv_item_des2, iv_red_point), so the item is looked
     * up first and the child inside it.
     */
    private static String text(View root, int item, int id) {
        return ((TextView) root.findViewById(item).findViewById(id)).getText().toString();
    }

    /** Clicks "check update" and waits (at most 5 s) for a dialog other than the spinner, or a toast. */
    private static Dialog checkUpdate(SettingActivity activity) throws InterruptedException {
        // The loop stops once the latest dialog is no longer a LoadingDialog or any toast has
        // appeared, or after 200 × 25 ms = 5 s.
        activity.findViewById(R.id.item_check_update).performClick();
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() instanceof LoadingDialog
                && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If time ran out this is still the LoadingDialog, and the caller's casts or assertions
        // then fail.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void checkUpdateOffersTheServersVersionDownloadsItAndHandsItToTheInstaller() throws Exception {
        // The server is started before any activity is built, so the first update request can
        // reach it.
        StandIn.start();
        // With exactly one package in the clean whitelist, the item summary is expected to read as
        // a count of one.
        CleanWhiteListStore.getInstance().add("com.example.video");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The summary starts empty and is filled asynchronously, so the loop waits for any text.
        for (int i = 0; i < 200 && text(activity.getWindow().getDecorView(), R.id.item_clean_white_list, R.id.tv_item_des2).isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1个应用", text(activity.getWindow().getDecorView(), R.id.item_clean_white_list, R.id.tv_item_des2));

        Dialog offer = checkUpdate(activity);
        assertEquals("发现新版本(V2)", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) offer.findViewById(R.id.tv_content)).getText().toString().contains("网络测速更准确"));
        offer.findViewById(R.id.btn_yes).performClick();
        // Accepting the offer must replace the offer with a DownloadDialog at once, before any
        // download progress.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        Intent install = null;
        // The download gets a longer wait, 400 × 25 ms = 10 s, ending when an activity intent has
        // been started.
        for (int i = 0; i < 400 && install == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // This MIME type is what hands the file to the package installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // 524288 bytes (512 × 1024) is the length the downloaded file must have on disk.
        assertEquals(524288, apk.length());
        // DownloadManager keeps its folder for the JVM: leave no finished file for later tests.
        apk.delete();

        // The offer is known now: the next visit shows the red dot on "check update".
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A fresh activity instance reads the remembered offer; the red dot must be visible
        // without a new check.
        assertEquals(View.VISIBLE, again.findViewById(R.id.item_check_update).findViewById(R.id.iv_red_point).getVisibility());
    }

    @Test
    public void noUpdateWhenTheAppIsAsNewAsTheServersVersion() throws Exception {
        StandIn.start();
        // Raising the installed app's own versionCode to 2 makes it as new as the server's
        // version, so the check must find nothing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        Dialog dialog = checkUpdate(Robolectric.buildActivity(SettingActivity.class).setup().get());
        assertTrue(dialog instanceof NoUpdateDialog);
        assertEquals("V1.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void aFailedCheckSaysSo() throws Exception {
        // Appending "absent/" to the server base makes the update request fail, which must end in
        // the failure toast.
        System.setProperty("tvmanager.update_server", StandIn.start() + "absent/");
        try {
            checkUpdate(Robolectric.buildActivity(SettingActivity.class).setup().get());
            assertEquals("检查更新失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        } finally {
            // The property is reset to the plain server base even on failure, so later tests reach
            // the server again.
            System.setProperty("tvmanager.update_server", StandIn.start());
        }
    }
}
