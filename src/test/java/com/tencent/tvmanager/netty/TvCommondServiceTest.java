/*
 * Starts TvCommondService from the start intent the application itself queued, then drives it as a
 * phone would, with a RemoteClient over loopback TCP that sends typed frames and decodes the
 * protobuf replies. Setup picks free ports, publishes them as system properties before the service
 * is built, and only then connects the client. Each test sends a frame by message type and subtype
 * and waits for the reply of the expected type and subtype. It then checks Robolectric shadows for
 * the side effects: started activities, deleted files, installed packages. Tests whose work passes
 * through the main thread idle the main looper while they poll.
 */
package com.tencent.tvmanager.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import com.tencent.tvmanager.StandIn;

import standin.RemoteClient;
import unnamed.AppListProto;
import unnamed.AppRequestProto;
import unnamed.CleanProto;
import unnamed.DeviceInfoProto;
import unnamed.DownloadProto;
import unnamed.MemoryInfoProto;
import unnamed.PackageInfoProto;
import unnamed.MulticastServer;

/**
 * TvCommondService as TvApp starts it, driven by the stand-in phone (stubs/standin/RemoteClient)
 * over real sockets on 127.0.0.1: discovery by multicast on the loopback interface, the commands
 * over TCP.
 */
@RunWith(RobolectricTestRunner.class)
public class TvCommondServiceTest {

    /**
     * Built in setup and destroyed in stop, so each test gets a fresh service.
     */
    private ServiceController<TvCommondService> service;
    /**
     * Connected to the TCP port published to the service. It is closed before the service is
     * destroyed.
     */
    private RemoteClient phone;

    @Before
    public void startServiceAndConnect() throws Exception {
        // the app's addresses point at the stand-in server before ServerConfig loads
        StandIn.start();
        int port;
        // Binding port 0 lets the OS pick free ports. Try-with-resources closes both sockets
        // before the service is built, so the service can bind the same numbers.
        try (ServerSocket tcp = new ServerSocket(0); DatagramSocket udp = new DatagramSocket(0)) {
            port = tcp.getLocalPort();
            // These properties are set before buildService below, so the service reads these ports
            // when it is created.
            System.setProperty("tvmanager.remote_port", String.valueOf(port));
            System.setProperty("tvmanager.multicast_port", String.valueOf(udp.getLocalPort()));
        }
        // Multicast goes out on the loopback interface, so discovery packets never leave the host.
        System.setProperty("tvmanager.multicast_interface", "lo");
        Application app = RuntimeEnvironment.getApplication();
        Intent start;
        // getNextStartedService pops the application's queued service intents in order, so the
        // loop skips intents for other services. If none names TvCommondService, it returns null
        // and getComponent throws NullPointerException.
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!TvCommondService.class.getName().equals(start.getComponent().getClassName()));
        // create() and then startCommand(flags 0, startId 1) run the lifecycle the system would,
        // with the application's own intent so any extras match.
        service = Robolectric.buildService(TvCommondService.class, start).create().startCommand(0, 1);
        // The client's address uses the same port number the service was given, so it reaches the
        // service's listener.
        phone = new RemoteClient(new InetSocketAddress("127.0.0.1", port));
    }

    @After
    public void stop() throws Exception {
        phone.close();
        service.destroy();
    }

    /**
     * The service starts discovery only when StoragePaths.sInitialized, a build switch that also
     * picks TvLogger's back end for good when TvLogger loads, so a test can't flip it: this runs
     * the same MulticastServer beside the running service.
     */
    @Test
    public void discoveryAnswersWithTheServerPort() throws Exception {
        // This server is created by the test and stopped in finally, so its socket is released
        // even when the assertion fails.
        MulticastServer discovery = new MulticastServer();
        discovery.start();
        // discover(5000) waits for a discovery answer, giving up after 5000, and returns the
        // address it names. The type-1 exchange then proves that address reaches the running
        // service. Try-with-resources closes this second client.
        try (RemoteClient found = new RemoteClient(RemoteClient.discover(5000))) {
            found.send(1, 0, null);
            // receive() takes whatever frame comes next. A 2 here matches the reply that a type-1
            // frame gets in answersHeartbeatAndHandshake.
            assertEquals(2, found.receive().msgType);
        } finally {
            discovery.stop();
        }
    }

    @Test
    public void answersHeartbeatAndHandshake() throws Exception {
        phone.send(1, 0, null);
        // A type-1 frame with no body is answered with type 2, subtype 0 and an empty body.
        assertEquals(0, phone.receive(2, 0).body.length);

        phone.send(4, 0, null);
        // A type-4 frame with no body gets a DeviceInfo with code 1005 and type 1.
        DeviceInfoProto.DeviceInfo tv = DeviceInfoProto.DeviceInfo.parseFrom(phone.receive(5, 0).body);
        assertEquals(1005, tv.getCode());
        assertEquals(1, tv.getType());

        phone.send(4, 0, DeviceInfoProto.DeviceInfo.newBuilder().setUdid("phone-1").build());
        // The same type-4 frame, carrying a DeviceInfo with a udid, is answered with code 200
        // instead. The code therefore depends on whether the phone sent its identity.
        assertEquals(200, DeviceInfoProto.DeviceInfo.parseFrom(phone.receive(5, 0).body).getCode());
    }

    /**
     * Registers a package with the given version and a Main activity that answers MAIN with the
     * LAUNCHER category, so the app shows up wherever launchable apps are queried. The component
     * is returned so the launch test can compare it.
     */
    private static ComponentName installLauncherApp(String pkg, String versionName) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo app = new PackageInfo();
        app.packageName = pkg;
        app.versionName = versionName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = pkg;
        pm.installPackage(app);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The activity is added before its intent filter, so the filter has an activity to attach
        // to.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        return main;
    }

    @Test
    public void tellsThePhonesOfAnInstalledApp() throws Exception {
        // after a reply the TV has the phone among its connections
        phone.send(1, 0, null);
        phone.receive(2, 0);
        installLauncherApp("com.example.fresh", "1.0");
        // The broadcast carries a package: URI naming the new app. Receivers run on the main
        // looper, so they only see it once the looper is idled.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fresh")));
        shadowOf(Looper.getMainLooper()).idle();
        // The report arrives unasked, as type 7 subtype 1. It is only readable because the earlier
        // exchange put this phone among the connections.
        PackageInfoProto.PackageInfoRsp rsp = PackageInfoProto.PackageInfoRsp.parseFrom(phone.receive(7, 1).body);
        assertEquals("com.example.fresh", rsp.getPackageName());
        assertEquals("1.0", rsp.getVersionName());
    }

    @Test
    public void listsInstalledAppsAndLaunchesOne() throws Exception {
        ComponentName main = installLauncherApp("com.example.game", "2.1");

        // A type-6 subtype-2 request is answered with type 7 subtype 4, carrying the app list.
        phone.send(6, 2, null);
        AppListProto.AppListRsp list = AppListProto.AppListRsp.parseFrom(phone.receive(7, 4).body);
        assertEquals(200, list.getCode());
        AppListProto.AppItem item = null;
        // The whole list is scanned for the installed package. If it appears twice, the last entry
        // is kept.
        for (AppListProto.AppItem app : list.getAppList()) {
            if (app.getPackageName().equals("com.example.game")) {
                item = app;
            }
        }
        assertNotNull(item);
        assertEquals("2.1", item.getVersionName());

        // A type-6 subtype-4 request asks to launch the package. The activity starts off the test
        // thread, so the loop polls up to 100 × 50 ms, about 5 s.
        phone.send(6, 4, AppRequestProto.AppRequest.newBuilder().setPackageName("com.example.game").build());
        Intent launched = null;
        for (int i = 0; i < 100 && launched == null; i++) {
            Thread.sleep(50);
            launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(launched);
        assertEquals(main, launched.getComponent());
    }

    @Test
    public void sendsMemoryAndDeviceInfo() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1 GiB available of 2 GiB total. Only the 0 to 100 range of the reply is checked below.
        memory.availMem = 1L << 30;
        memory.totalMem = 2L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        phone.send(6, 8, null);
        // The percentage arrives as a string in the type-7 subtype-6 reply, hence the parse.
        int percent = Integer.parseInt(MemoryInfoProto.MemoryInfoRsp.parseFrom(phone.receive(7, 6).body).getMemoryPercent());
        assertTrue(percent >= 0 && percent <= 100);

        // The data directory gets 1000 blocks in total, 500 free and 400 available. The reply
        // below reports 1000 × BLOCK_SIZE total and 400 × BLOCK_SIZE free, so its free figure
        // follows the available count, not the free count.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 400);
        phone.send(6, 9, null);
        DeviceInfoProto.DeviceInfoRsp device = DeviceInfoProto.DeviceInfoRsp.parseFrom(phone.receive(7, 7).body);
        assertEquals(Build.MODEL, device.getModel());
        // Resolution comes as digits, "*", digits.
        assertTrue(device.getResolution().matches("\\d+\\*\\d+"));
        assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, device.getTotalStorage());
        assertEquals(400L * ShadowStatFs.BLOCK_SIZE, device.getFreeStorage());
    }

    @Test
    public void cleanDeletesTheJunkAndReportsIt() throws Exception {
        // A 300-byte file under logs/ on external storage, for the clean command to find.
        File log = new File(Environment.getExternalStorageDirectory(), "logs/old.log");
        log.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(log);
        out.write(new byte[300]);
        out.close();

        phone.send(6, 3, null);
        // Clean (6/3) is answered with 7/5. The junk size only needs to reach 300, because other
        // junk on the device may add to it.
        CleanProto.CleanResult result = CleanProto.CleanResult.parseFrom(phone.receive(7, 5).body);
        assertEquals(1, result.getType());
        assertTrue(result.getJunkSize() >= 300);
        assertFalse(log.exists());
    }

    @Test
    public void dropsUnknownAndUnreadableFramesButKeepsTheConnection() throws Exception {
        // sendRaw writes the frames as given. Type 0x33 has no handler. The 6/5 body of 16 zero
        // bytes cannot parse as protobuf, since field tag 0 is invalid.
        phone.sendRaw(0x33, 0, new byte[]{1, 2, 3});
        phone.sendRaw(6, 5, new byte[16]);
        phone.send(1, 0, null);
        // Plain receive() is used, so any reply the bad frames produced would arrive first and
        // fail this check.
        assertEquals(2, phone.receive().msgType);
    }

    /**
     * Polls up to 200 × 50 ms, about 10 s, idling the main looper each round so download callbacks
     * posted there run. It drains every ready type-7 subtype-8 frame and keeps the last one, and
     * stops once that frame's status is no longer 1. It returns null if no frame came.
     */
    private DownloadProto.DownloadProgress awaitDownloadEnd() throws Exception {
        DownloadProto.DownloadProgress progress = null;
        for (int i = 0; i < 200 && (progress == null || progress.getStatus() == 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            while (phone.ready()) {
                progress = DownloadProto.DownloadProgress.parseFrom(phone.receive(7, 8).body);
            }
        }
        return progress;
    }

    @Test
    public void downloadsAnAppWithProgressAndOpensTheInstaller() throws Exception {
        // StandIn.start() gives the base URL that the downloaded path is appended to.
        String url = StandIn.start() + "apk/video_app.apk?size=40000";
        phone.send(6, 6, AppRequestProto.AppRequest.newBuilder().setDownloadUrl(url).setVersionName("1.0").setType(1).build());
        DownloadProto.DownloadProgress progress = awaitDownloadEnd();
        // Status 2 at 100 percent ends the download, and the finished APK is then opened through
        // an activity with the package-archive MIME type.
        assertEquals(2, progress.getStatus());
        assertEquals(100, progress.getProgress());
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void selfUpdateReportsToThePhoneThatAsked() throws Exception {
        // A 6/1 frame with no body starts the service's own update download. Its progress comes
        // back on this connection, with a URL ending in app/update.apk.
        phone.send(6, 1, null);
        DownloadProto.DownloadProgress progress = awaitDownloadEnd();
        assertEquals(2, progress.getStatus());
        assertTrue(progress.getUrl().endsWith("app/update.apk"));
    }

    @Test
    public void opensTheUninstallAndSettingsScreens() throws Exception {
        // Both requests go out back to back and their activities may start in either order. The
        // loop therefore sorts them by action: ACTION_DELETE is the uninstall screen, and anything
        // else is taken as settings.
        phone.send(6, 5, AppRequestProto.AppRequest.newBuilder().setPackageName("com.example.game").build());
        phone.send(6, 7, null);
        Intent uninstall = null;
        Intent settings = null;
        for (int i = 0; i < 100 && (settings == null || uninstall == null); i++) {
            Thread.sleep(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_DELETE.equals(next.getAction())) {
                uninstall = next;
            } else if (next != null) {
                settings = next;
            }
        }
        // The package need not be installed for the uninstall intent to carry its package: URI.
        assertEquals("package:com.example.game", uninstall.getDataString());
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
    }
}
