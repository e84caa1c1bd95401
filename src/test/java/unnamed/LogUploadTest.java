package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mars.xlog.Xlog;
import com.tencent.tvmanager.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    /**
     * TvLogger writes the day's log through the xlog appender under the name the log upload
     * looks for, and the upload (its own host in TvmgrApi) goes to the server that the "server"
     * setting names, as the settings screen sends it (RxHelper, BaseSubscriber).
     */
    @Test
    public void theDaysLogReachesTheConfiguredServer() throws Exception {
        StandIn.start();
        // TvLogger opens xlog once per JVM: point it at this test's log folder, as a fresh start does.
        Xlog.open(true, 2, Xlog.AppednerModeAsync, null, StoragePaths.getLogDir(), "Main", null);
        TvLogger.logMessage("upload me");
        StatReporter.report(810063, "12.5");
        TvLogger.flushLogs();
        String path = StoragePaths.getLogDir() + "/Main_" + DateUtils.formatTime(System.currentTimeMillis()) + ".xlog";
        String log = new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
        assertTrue(log, log.contains("TvManager: upload me\n"));
        assertTrue(log, log.contains("TvManager: stat 810063 12.5\n"));

        HashMap<String, RequestBody> params = new HashMap<>();
        String guid = DeviceId.getInstance().getGuid();
        MultipartUtils.putTextPart(params, "guid", guid);
        MultipartUtils.putFilePart(params, "mainLogFile", path, null);
        final ErrorReportResponse[] reply = new ErrorReportResponse[1];
        RxHelper.observeWithActivity(null, ApiProvider.getInstance().getService().uploadLog(params),
                new BaseSubscriber<ErrorReportResponse>() {
                    @Override
                    protected void onSuccess(ErrorReportResponse response) {
                        reply[0] = response;
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        fail(code + ":" + msg);
                    }
                }, false, false);
        for (int i = 0; i < 200 && reply[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(200, reply[0].status);
        File uploaded = new File(System.getProperty("standin.uploads") + "/" + guid + "/" + new File(path).getName());
        assertEquals(log, new String(Files.readAllBytes(uploaded.toPath()), "UTF-8"));
        assertEquals(guid, DeviceId.getInstance().getGuid());
    }
}
