/*
 * Checks the app's listing and space rules without a running screen where it can: folder entries
 * sort ahead of files and names compare without case, and sizes in KB or MB are cut rather than
 * rounded when shown in KB, MB or GB. Two further tests go through FmHost, which starts FMActivity
 * on a temporary sdcard. One checks the empty disk row, the other the summary tiles that the scan
 * fills by file extension.
 */
package com.tencent.tvmanager.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.storage.StorageManager;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.DiskSpaceInfo;
import unnamed.SummaryFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class FileManagerRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void foldersComeFirstThenNamesIgnoringCase() throws Exception {
        DiskSpaceInfo disk = new DiskSpaceInfo("本地磁盘", tmp.getRoot().getPath());
        disk.setContext(RuntimeEnvironment.getApplication());
        disk.entryStore.currentPath = disk.path;
        disk.entryStore.addEntry("/d/b.txt", -1);
        // Entries added with 0 (apps, Zoo) come out ahead of the others, and Zoo still follows
        // apps because case is ignored.
        disk.entryStore.addEntry("/d/Zoo", 0);
        // A.mp4 sorts before a.txt because "a.mp4" < "a.txt" once case is ignored, whatever the
        // third argument.
        disk.entryStore.addEntry("/d/A.mp4", 1);
        disk.entryStore.addEntry("/d/apps", 0);
        disk.entryStore.addEntry("/d/a.txt", -1);
        String order = "";
        for (Object entry : disk.getEntries()) {
            order += ((DiskSpaceInfo.FileEntry) entry).path + " ";
        }
        assertEquals("/d/apps /d/Zoo /d/A.mp4 /d/a.txt /d/b.txt ", order);
    }

    @Test
    public void sizesAreCutNotRounded() {
        SummaryFragment tiles = new SummaryFragment();
        // formatSize takes KB: 500 stays KB, and 5000 / 1024 = 4.88 is cut to 4MB with the prefix
        // put first.
        assertEquals("500KB", tiles.formatSize(500, ""));
        assertEquals("个/4MB", tiles.formatSize(5000, "个/"));
        // 2097152 / 1048576 is exactly 2, still shown with one decimal, while 3500000 / 1048576 =
        // 3.337 is cut to 3.33.
        assertEquals("2.0GB", tiles.formatSize(2097152, ""));
        assertEquals("3.33GB", tiles.formatSize(3500000, ""));
        // formatStorageInfo takes MB: 3000 / 1024 = 2.929 is cut to 2.92GB, and 500 stays in MB.
        assertEquals("可用500MB/总2.92GB", tiles.formatStorageInfo(500, 3000));

        File usb = tmp.getRoot();
        // At 4 KB a block, 875000 blocks give 3500000 KB (3.33GB) and 128000 free blocks give
        // 512000 KB = 500MB, matching the strings above.
        ShadowStatFs.registerStats(usb, 875000, 128000, 128000);
        assertEquals("可用500MB/总3.33GB", new DiskSpaceInfo("U盘0", usb.getPath()).describeSpace());
    }

    @Test
    public void withoutADiskTheRowShowsItsEmptyView() throws Exception {
        FmHost host = new FmHost(tmp.newFolder("sdcard"));
        // FmHost's constructor mounted the sdcard as a volume, so clearing the list leaves the app
        // with no disk to show.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).resetStorageVolumeList();
        host.start();
        host.waitFor("未发现磁盘");
    }

    @Test
    public void theScanSortsFilesByTheirLastExtension() throws Exception {
        FmHost host = new FmHost(tmp.newFolder("sdcard"));
        host.file("a/Clip.MP4", 1024);
        host.file("a/clip.final.mkv", 1024);
        host.file("a/voice.ra", 1024);
        host.file("b/Game.APK", 2048);
        // The expected "1个/2KB" below counts only the 2048-byte Game.APK, so this 10-byte file
        // with nothing before its dot is left out.
        host.file("b/.apk", 10);
        host.file("b/song.FLAC", 1024);
        host.file("b/notes", 10);
        host.start();
        host.ok("本地磁盘");
        // The three 1 KB files under a/ are counted together: upper-case MP4, the .mkv after two
        // dots, and .ra.
        host.waitFor("3个/3KB");
        assertTrue(host.shows("1首/1KB"));
        assertTrue(host.shows("1个/2KB"));
    }
}
