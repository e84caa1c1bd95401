/*
 * Tests the per-type lists reached from the summary of the local disk: videos, music, pictures and
 * APKs. The @Before method writes files with chosen sizes, dates and shadowed media metadata,
 * starts FMActivity, opens the disk and waits for its tiles. Each test then drives the lists
 * through FmHost's ok, focus, menu and key. Launched apps are checked through the intents that
 * Robolectric records. player registers a matching activity so that a file VIEW intent can
 * resolve; before that, no handler exists.
 */
package com.tencent.tvmanager.filemanager.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.MediaMetadataRetriever;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.filemanager.FmHost;

import java.io.File;
import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** The videos, music, pictures and APK lists of the summary, from FMActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class FMActivityListsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FmHost host;

    @Before
    public void disk() throws Exception {
        host = new FmHost(tmp.newFolder("sdcard"));
        File video = host.file("Movies/trip.mp4", 3000);
        // 3725000 ms is 1 h 2 min 5 s, shown later as "时长 01:02:05".
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        host.file("Movies/old.avi", 100);
        File song = host.file("Music/song.mp3", 2048);
        // The list shows this title instead of the file name, so the music test waits for "Song".
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, "Song");
        // These modification times come back as the date text in the picture viewer.
        host.file("DCIM/a.jpg", 1024).setLastModified(1500000000000L);
        host.file("DCIM/b.png", 1024).setLastModified(1600000000000L);
        // With the two DCIM files, this one and top.jpg make the four 1 KB pictures behind
        // "4张/4KB".
        host.file("Camera/c.jpg", 1024);
        host.file("top.jpg", 1024);
        // 4096 + 2048 bytes make the "2个/6KB" APK tile.
        host.file("apps/game.apk", 4096);
        host.file("apps/self.apk", 2048);
        host.start();
        host.ok("本地磁盘");
        // The video tile counts trip.mp4 and old.avi: 3000 + 100 = 3100 bytes, cut to 3KB.
        host.waitFor("2个/3KB");
    }

    /** An app that opens files of this type, as a player on the TV would. */
    private static void player(String type) throws Exception {
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Play");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(player);
        // The filter needs the VIEW action, DEFAULT category, the MIME type and the file scheme to
        // match the intent the list sends for a file path.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        filter.addDataScheme("file");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(player, filter);
    }

    private Intent started() {
        // Reads what FMActivity itself started; the APK install further down is read from the
        // application instead.
        return shadowOf(host.activity).getNextStartedActivity();
    }

    @Test
    public void videosShowTitleAndDurationPlayAndDelete() throws Exception {
        host.ok("视频");
        host.waitFor("时长 01:02:05");
        assertTrue(host.shows("old"));
        player("video/mp4");
        host.ok("trip");
        Intent play = started();
        assertEquals("video/mp4", play.getType());
        // The intent carries the file's path as a file URI, with the type taken from its
        // extension.
        assertTrue(play.getData().getPath().endsWith("/Movies/trip.mp4"));

        host.focus("old");
        // Delete in the menu needs OK in a confirm dialog, which FmHost.menu presses.
        host.menu(R.id.delete);
        host.waitGone("old");
        assertFalse(new File(host.root, "Movies/old.avi").exists());
        assertTrue(host.shows("trip"));
    }

    @Test
    public void musicShowsTitleAndTypeAndPlays() throws Exception {
        host.ok("音乐");
        host.waitFor("Song");
        assertTrue(host.shows("MP3"));
        host.ok("Song");
        // With no activity for audio/mp3 yet, OK only shows this toast and starts nothing.
        assertEquals("未找到音频播放软件,请先安装!", ShadowToast.getTextOfLatestToast());
        player("audio/mp3");
        host.ok("Song");
        assertEquals("audio/mp3", started().getType());
    }

    @Test
    public void picturesByFolderAndTheViewerSteps() {
        assertTrue(host.shows("4张/4KB"));
        host.ok("图片");
        host.waitFor("DCIM");
        // The DCIM folder row counts its own two pictures.
        assertTrue(host.shows("2张"));
        host.ok("DCIM");
        host.waitFor("a.jpg");
        host.ok("a.jpg");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertTrue(host.shows(format.format(1500000000000L)));
        // The left arrow is hidden on the first picture of the folder, and the right one on the
        // last, after DPAD_RIGHT moves to b.png.
        assertEquals(View.INVISIBLE, host.activity.findViewById(R.id.left).getVisibility());
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(host.shows(format.format(1600000000000L)));
        assertEquals(View.VISIBLE, host.activity.findViewById(R.id.left).getVisibility());
        assertEquals(View.INVISIBLE, host.activity.findViewById(R.id.right).getVisibility());
    }

    @Test
    public void deletingAPictureFolderDeletesItsPictures() {
        host.ok("图片");
        host.waitFor("DCIM");
        host.focus("DCIM");
        host.menu(R.id.delete);
        host.waitGone("DCIM");
        assertTrue(host.shows("Camera"));
        assertFalse(new File(host.root, "DCIM/a.jpg").exists());
        assertFalse(new File(host.root, "DCIM/b.png").exists());
        // Only the pictures inside the deleted folder go; top.jpg in the root survives.
        assertTrue(new File(host.root, "top.jpg").exists());
    }

    @Test
    public void apksShowLabelVersionStateAndInstallOrLaunch() throws Exception {
        // The archive info must be registered before the APK list loads, since labels, versions
        // and states are read from it.
        archive("apps/game.apk", "com.example.game", "Game", "2.1");
        // Using the app's own package name makes this APK read as installed, while
        // com.example.game is unknown and reads as not installed.
        archive("apps/self.apk", RuntimeEnvironment.getApplication().getPackageName(), "Self", "1.0");
        assertTrue(host.shows("2个/6KB"));
        host.ok("应用");
        host.waitFor("V2.1");
        assertTrue(host.shows("未安装"));
        assertTrue(host.shows("已安装"));

        host.ok("Game");
        // Installing goes through a confirm dialog, and its OK button starts the install intent
        // from the application context.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_install).performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/apps/game.apk"));

        host.ok("Self");
        // OK on an installed APK launches that package instead of installing it.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), started().getComponent().getPackageName());
    }

    private void archive(String apk, String packageName, String label, String version) {
        // setPackageArchiveInfo makes the shadowed package manager return this info when the app
        // parses the APK at that path.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(new File(host.root, apk).getPath(), info);
    }
}
