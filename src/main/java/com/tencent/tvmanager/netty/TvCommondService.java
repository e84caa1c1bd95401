/*
 * An unbindable background service that sets up the multicast server and connection components
 * when it is created and tears them down when it is destroyed. onCreate acquires a Wi-Fi multicast
 * lock and starts the MulticastServer only when StoragePaths.sInitialized is set. It then
 * initialises ConnectionManager and PacService and queues cleanup of old downloaded APKs on an IO
 * thread. onDestroy releases the same pieces under the same flag check, and each start command is
 * passed on to ConnectionManager.onStart.
 */
package com.tencent.tvmanager.netty;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.io.File;

import unnamed.ConnectionManager;
import unnamed.MulticastServer;
import unnamed.PacService;
import unnamed.ResultProvider;
import unnamed.RxHelper;
import unnamed.StoragePaths;
import unnamed.TvLogger;

public class TvCommondService extends Service {

    private WifiManager.MulticastLock multicastLock;
    private MulticastServer server;

    @Override
    public void onCreate() {
        super.onCreate();
        if (StoragePaths.sInitialized) {
            WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
            // The lock lets the Wi-Fi interface receive multicast packets, which it may otherwise
            // filter, for as long as the server runs.
            multicastLock = wifi.createMulticastLock("multicast.server");
            multicastLock.acquire();

            this.server = new MulticastServer();
            this.server.start();
        }
        ConnectionManager.getInstance().init(this);
        PacService pacService = PacService.getInstance();
        pacService.init(this);
        deleteOldApks();
    }

    /**
     * 删除下载文件夹中超过一天的apk
     */
    private void deleteOldApks() {
        RxHelper.executeOnIo(new ResultProvider<Void>() {
            @Override
            public Void get() {
                String dirPath = StoragePaths.getDownloadDir();
                File downloadDir = new File(dirPath);
                if (downloadDir.exists()) {
                    File[] files = downloadDir.listFiles();
                    for (File f : files) {
                        if (!f.isDirectory() && f.getName().endsWith("apk")) {
                            long lastModifyTime = f.lastModified();
                            long now = System.currentTimeMillis();
                            // 24*60*60*1000 is 86,400,000 ms, so a file modified 25 hours ago is
                            // deleted and one modified 23 hours ago is kept. Only plain files
                            // whose names end in apk are considered.
                            if (now - lastModifyTime > 24 * 60 * 60 * 1000) {
                                TvLogger.printConsole("deleteName=" + f.getName());
                                if (!f.isDirectory()) {
                                    f.delete();
                                }
                            }
                        }

                    }
                }
                return null;
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ConnectionManager.getInstance().onStart();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        TvLogger.logMessage("TvCommondService.onDestroy");
        // This check has to match the one in onCreate, because the lock and the server exist only
        // if the flag was set at creation.
        if (StoragePaths.sInitialized) {
            multicastLock.release();
            this.server.stop();
        }
        ConnectionManager.getInstance().release();
        PacService pacService = PacService.getInstance();
        pacService.release();
        TvLogger.flushLogs();
        super.onDestroy();
    }
}
