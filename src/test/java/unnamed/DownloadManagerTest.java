package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tencent.tvmanager.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /** The progress the dialog was given, then -1 when the installer was started. */
    private final List<Integer> dialog = new ArrayList<>();

    /**
     * Starts the update download the way the main screen and the settings screen do, from the URL
     * of the update info (here paced to 1 MB/s so that the dialog sees it grow).
     */
    private void startUpdate() {
        final Application app = RuntimeEnvironment.getApplication();
        DownloadRequest task = new DownloadRequest(StandIn.start() + "app/update.apk?rate=1048576");
        task.setFileName("tv_manager_update.apk");
        DownloadManager.getInstance().startDownload(task, new DownloadCallbackAdapter() {
            @Override
            public void onSkip(DownloadRequest task) {
                super.onSkip(task);
                dialog.add(task.getProgress());
            }

            @Override
            public void onRemove(DownloadRequest task) {
                super.onRemove(task);
                dialog.add(-1);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File(task.getFilePath())), "application/vnd.android.package-archive");
                app.startActivity(intent);
            }
        });
    }

    private void assertInstalled() {
        File apk = new File(StoragePaths.getDownloadDir(), "tv_manager_update.apk");
        assertEquals(524288, apk.length());
        assertEquals(Uri.fromFile(apk), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        assertEquals(Integer.valueOf(100), dialog.get(dialog.size() - 2));
    }

    private void awaitDownload() throws InterruptedException {
        dialog.clear();
        startUpdate();
        for (int i = 0; i < 200 && !dialog.contains(-1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(dialog.toString(), dialog.size() > 3 && dialog.get(0) < 100);
        assertInstalled();
    }

    @Test
    public void updateDownloadReportsProgressInstallsAndThenReusesTheFile() throws Exception {
        awaitDownload();

        dialog.clear();
        startUpdate();
        assertEquals(2, dialog.size());
        assertInstalled();

        // Once the file is gone, the finished task is dropped and the update downloaded again.
        new File(StoragePaths.getDownloadDir(), "tv_manager_update.apk").delete();
        awaitDownload();
    }
}
