package tmsdk.fg.module.cleanV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tmsdk.fg.creator.ManagerCreatorF;

@RunWith(RobolectricTestRunner.class)
public class CleanManagerTest {

    private final File storage = Environment.getExternalStorageDirectory();

    private File file(String path, int bytes) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
        return file;
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void findsJunkCachesLeftoversAndApksThenDeletesThemButNotTheWhiteListed() throws Exception {
        install("com.example.cached");
        install("com.example.kept");
        File log = file("logs/run.log", 100);
        File thumb = file("DCIM/.thumbnails/t1.jpg", 200);
        File apk = file("Download/game.apk", 1000);
        File cache = file("Android/data/com.example.cached/cache/c.bin", 300);
        File ownFiles = file("Android/data/com.example.cached/files/keep.bin", 5);
        File leftover = file("Android/obb/com.example.gone/main.obb", 400);
        File kept = file("Android/data/com.example.kept/cache/k.bin", 50);
        File music = file("Music/song.mp3", 10);

        final RubbishHolder[] result = new RubbishHolder[1];
        final CountDownLatch scanned = new CountDownLatch(1);
        CleanManager manager = ManagerCreatorF.getManager(CleanManager.class);
        manager.easyScan(new IScanTaskCallBack() {
            public void onScanStarted() {}
            public void onDirectoryChange(String path, int progress) {}
            public void onRubbishFound(RubbishEntity rubbish) {}
            public void onScanCanceled(RubbishHolder holder) {}
            public void onScanError(int code, RubbishHolder holder) {}
            public void onScanFinished(RubbishHolder holder) {
                result[0] = holder;
                scanned.countDown();
            }
        }, Arrays.asList("com.example.kept"));
        assertTrue(scanned.await(20, TimeUnit.SECONDS));

        RubbishHolder holder = result[0];
        assertEquals(2, holder.getmSystemRubbishes().size());
        assertEquals(300, holder.getmInstallRubbishes().get("com.example.cached").getSize());
        assertFalse(holder.getmInstallRubbishes().containsKey("com.example.kept"));
        assertEquals(400, holder.getmUnInstallRubbishes().get("com.example.gone").getSize());
        assertEquals(1, holder.getmApkRubbishes().size());
        assertEquals(2000, holder.getAllRubbishFileSize());

        // The screens hand the holder on in Intents, so the clean works on a deserialised copy.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(holder);
        out.close();
        RubbishHolder copy = (RubbishHolder) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();

        final int[] lastProgress = new int[1];
        final CountDownLatch cleaned = new CountDownLatch(1);
        manager.cleanRubbish(copy, new ICleanTaskCallBack() {
            public void onCleanStarted() {}
            public void onCleanProcessChange(int progress, String path) {
                assertTrue(progress > lastProgress[0]);
                lastProgress[0] = progress;
            }
            public void onCleanCanceled() {}
            public void onCleanError(int code) {}
            public void onCleanFinished() {
                cleaned.countDown();
            }
        });
        assertTrue(cleaned.await(20, TimeUnit.SECONDS));
        assertEquals(100, lastProgress[0]);
        for (File gone : new File[]{log, thumb, apk, cache, leftover}) {
            assertFalse(gone.getPath(), gone.exists());
        }
        for (File stays : new File[]{ownFiles, kept, music}) {
            assertTrue(stays.getPath(), stays.exists());
        }
    }
}
