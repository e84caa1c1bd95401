/*
 * Tests DownLoadService against the local StandIn server. startTask queues service Intents,
 * deliver hands them to a Robolectric service, and the listener registered through continueTask
 * records each callback as a short string in events. await polls the main looper until the newest
 * event has the wanted prefix. assertInstalled compares the saved APK's MD5 with the server's
 * Content-MD5 header and checks the installer Intent that followed.
 */
package com.tencent.tvmanager.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.tencent.tvmanager.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import unnamed.ServerConfig;
import unnamed.TaskEventListener;

@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

    /**
     * Serves as the task name, the base of the .apk and .tmp file names, and the name column of
     * the task row.
     */
    private static final String TASK = "com.cibn.tv";

    private Application app;
    /** What the screens' listener heard: "started", "progress N", "failed", "done PATH". */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StandIn.start();
        DownLoadService.continueTask(app, new TaskEventListener() {
            @Override
            public void onDownloadFailed(String taskName) {
                events.add("failed");
            }

            @Override
            public void onTaskProgress(String taskName, int progress) {
                events.add("progress " + progress);
            }

            @Override
            public void onDownloadSucceeded(String taskName, String apkPath) {
                events.add("done " + apkPath);
            }

            @Override
            public void onDownloadStarted(String taskName) {
                events.add("started");
            }
        });
    }

    /** Creates the service and hands it every Intent started so far, as the system does. */
    private ServiceController<DownLoadService> deliver(ServiceController<DownLoadService> service) {
        // Drains every queued service start. The first one builds and creates the service when
        // none was passed in, and each Intent then gets its own startCommand, as a second
        // startTask into a running service would.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(DownLoadService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        return service;
    }

    private void await(String prefix) throws InterruptedException {
        // Allows up to 300 rounds of 50 ms, about 15 seconds; if the prefix never arrives, the
        // assertion fails and prints the whole event list.
        for (int i = 0; i < 300 && !last().startsWith(prefix); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(events.toString(), last().startsWith(prefix));
    }

    private String last() {
        return events.isEmpty() ? "" : events.get(events.size() - 1);
    }

    private static String md5(File file) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            md5.update(buffer, 0, n);
        }
        in.close();
        return Base64.getEncoder().encodeToString(md5.digest());
    }

    /** The installer was started for the task's APK, whose bytes match the server's Content-MD5. */
    private void assertInstalled(String url) throws Exception {
        File apk = new File(DownLoadService.downloadPath, TASK + ".apk");
        assertEquals("done " + apk.getPath(), last());
        URLConnection head = new URL(url).openConnection();
        // A one-byte range is enough to read the Content-MD5 header; the test expects the header
        // to equal md5(), the Base64 of the raw digest.
        head.setRequestProperty("Range", "bytes=0-0");
        assertEquals(head.getHeaderField("Content-MD5"), md5(apk));
        // Consumes the next started activity, so each call to assertInstalled needs its own
        // installer start.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void downloadsVerifiesAndInstallsThenReusesTheFile() throws Exception {
        String url = ServerConfig.address("partner_video_app_url", "https://download.tvpartner.example/apk/video_app.apk");
        DownLoadService.startTask(app, TASK, url, true);
        ServiceController<DownLoadService> service = deliver(null);
        await("done");
        assertEquals("started", events.get(0));
        // The last event is "done", so the event before it must be the final progress report of
        // 100.
        assertEquals("progress 100", events.get(events.size() - 2));
        assertInstalled(url);

        events.clear();
        DownLoadService.startTask(app, TASK, url, true);
        deliver(service);
        await("done");
        // The second start yields only "done", with no "started" or progress events, which shows
        // that the finished APK is reused and not downloaded again.
        assertEquals(1, events.size());
        assertInstalled(url);
    }

    @Test
    public void aMissingFileFailsAndNothingIsInstalled() throws Exception {
        DownLoadService.startTask(app, TASK, StandIn.start() + "apk/missing.apk", true);
        deliver(null);
        await("failed");
        // A failed task must leave no finished .apk behind.
        assertFalse(new File(DownLoadService.downloadPath, TASK + ".apk").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void resumesWithRangeAfterTheServiceStopped() throws Exception {
        String url = StandIn.start() + "apk/video_app.apk?size=524288&rate=262144";
        DownLoadService.startTask(app, TASK, url, true);
        ServiceController<DownLoadService> service = deliver(null);
        await("progress");
        // Destroying the service mid-transfer must produce "failed", and the event just before it
        // is the last progress reached.
        service.destroy();
        await("failed");
        // substring(9) removes the "progress " prefix, so "progress 37" gives 37.
        int reached = Integer.parseInt(events.get(events.size() - 2).substring(9));
        assertTrue(reached < 100);

        events.clear();
        DownLoadService.startTask(app, TASK, url, true);
        deliver(null);
        await("done");
        // events.get(1) is the first progress report after the restart; a value at or above the
        // earlier one shows the transfer continued from the saved position and didn't restart at
        // zero.
        assertTrue(events.toString(), Integer.parseInt(events.get(1).substring(9)) >= reached);
        assertInstalled(url);
    }

    @Test
    public void dropsAPartialFileWhoseContentMd5Changed() throws Exception {
        String url = ServerConfig.address("partner_tv_video_url", "https://appstore.example/apk/tv_video.apk");
        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class).create();
        // Left by an older version of the file on the server: a third of it and its MD5.
        FileOutputStream tmp = new FileOutputStream(new File(DownLoadService.downloadPath, TASK + ".tmp"));
        tmp.write(new byte[524288]);
        tmp.close();
        // The task row describes a 1572864-byte file whose first 524288 bytes are already in the
        // .tmp file, and records an MD5 that isn't the server's current one.
        ContentValues row = new ContentValues();
        row.put("name", TASK);
        row.put("url", url);
        row.put("autoinstall", 1);
        row.put("tmpfile", TASK + ".tmp");
        row.put("total", 1572864);
        row.put("curpos", 524288);
        row.put("md5", "b2xkZXIgdmVyc2lvbiBtZDU=");
        row.put("goon", 1);
        SQLiteDatabase db = app.openOrCreateDatabase("downloadtask.db", Context.MODE_PRIVATE, null);
        db.insert("table_task", null, row);
        db.close();

        DownLoadService.startTask(app, TASK, url, true);
        deliver(service);
        // Finishing with an APK that matches the server's MD5 shows that the mismatched .tmp bytes
        // were discarded and not resumed from.
        await("done");
        assertInstalled(url);
    }
}
