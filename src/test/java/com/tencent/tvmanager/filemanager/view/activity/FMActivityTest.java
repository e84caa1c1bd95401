/*
 * Exercises FMActivity on a temporary sdcard with one video, one song, one picture and one text
 * file. Each test calls host.start itself and then browses the disk, opens folders and a picture,
 * uses the MENU actions, or reacts to USB mount and eject broadcasts. Space strings come from the
 * StatFs stats that FmHost registers for the sdcard: 1000000 blocks of 4 KB, of which 500000 are
 * free.
 */
package com.tencent.tvmanager.filemanager.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.filemanager.FmHost;

import java.io.File;
import java.text.SimpleDateFormat;

import unnamed.BaseFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class FMActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FmHost host;

    @Before
    public void disk() throws Exception {
        host = new FmHost(tmp.newFolder("sdcard"));
        host.file("Movies/trip.mp4", 3000);
        host.file("Music/song.mp3", 2048);
        host.file("DCIM/a.jpg", 1024).setLastModified(1500000000000L);
        host.file("readme.txt", 10);
    }

    @Test
    public void showsTheDiskItsSummaryAndBrowsesFolders() {
        host.start();
        host.waitFor("本地磁盘");
        // 4000000 KB is 3906.25MB, cut to 3.81GB, and 2000000 KB free is 1953.1MB, cut to 1.90GB.
        assertTrue(host.shows("可用1.90GB/总3.81GB"));

        host.ok("本地磁盘");
        // trip.mp4 is 3000 bytes, 2.93 KB, cut to 2KB.
        host.waitFor("1个/2KB");
        assertTrue(host.shows("1首/2KB"));
        assertTrue(host.shows("1张/1KB"));
        assertTrue(host.shows("可用1.90GB/总3.81GB"));

        host.ok("文件");
        host.waitFor("Movies");
        host.ok("Movies");
        host.waitFor("trip.mp4");
        // The Movies list holds only that folder's files, not the root's readme.txt.
        assertFalse(host.shows("readme.txt"));
        host.back();
        host.waitFor("readme.txt");
        // The list of the parent folder takes focus back on the folder left (DCIM, Movies, ...).
        assertEquals(1, BaseFragment.savedPosition);

        host.ok("DCIM");
        host.waitFor("a.jpg");
        host.ok("a.jpg");
        assertTrue(host.shows(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1500000000000L)));
    }

    @Test
    public void menuDeleteRemovesTheFileFromDiskAndList() {
        host.start();
        host.ok("本地磁盘");
        // shows matches on contains, so the size part of the tile can be left open.
        host.waitFor("1个/");
        host.ok("文件");
        host.waitFor("readme.txt");
        host.focus("Music");
        host.menu(R.id.refresh);
        // texts appends "|" after each visible TextView, so the focused view after refresh holds
        // exactly one visible text, Music.
        assertEquals("Music|", FmHost.texts(host.activity.getWindow().getCurrentFocus()));

        host.focus("readme.txt");
        host.menu(R.id.delete);
        host.waitGone("readme.txt");
        assertFalse(new File(host.root, "readme.txt").exists());
        assertTrue(host.shows("Movies"));
    }

    @Test
    public void usbMountReloadsTheRowAndEjectPopsBackToIt() throws Exception {
        host.start();
        host.waitFor("本地磁盘");
        File usb = tmp.newFolder("usb");
        // 1000 blocks of 4 KB are 4000 KB, cut to 3MB, and 250 free blocks are 1000 KB, cut to
        // 0MB.
        host.mount(usb, 1000, 250);
        // Registering the volume alone does not change the row; the mount broadcast makes the
        // activity reload it.
        host.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
        host.waitFor("U盘0");
        assertTrue(host.shows("可用0MB/总3MB"));

        host.ok("U盘0");
        // The title path shows the activity has left the disk row for the USB disk's own list.
        host.waitFor("文件管理 > U盘0");
        host.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(usb)));
        host.waitFor("本地磁盘");
        assertFalse(host.shows("U盘0"));
    }
}
