package unnamed;

import Protocol.MConch.SoftUpdateInfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import com.tencent.tvmanager.TvApp;

import tmsdk.common.creator.ManagerCreatorC;
import tmsdk.common.module.update.CheckResult;
import tmsdk.common.module.update.ICheckListener;
import tmsdk.common.module.update.UpdateInfo;

/**
 * The app's own update check: asks the update server, through TMSDK's UpdateManager, for a
 * version newer than this app and stores the answer (JCE bytes in SharedPrefs), so that the
 * screens can offer it again, also after a restart (the settings' red dot, the main screens'
 * update dialog).
 */
public class UpdateManager {

    /** The flags the app's update checks ask the server with. */
    private static final long CHECK_FLAGS = 576460761967099904L;
    private static final String KEY_UPDATE_INFO = "update_info";

    private static UpdateManager instance;

    private volatile SoftUpdateInfo updateInfo;
    private volatile UpdateCallback callback;

    private UpdateManager() {
    }

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /** The newer version found by the last check, or null. */
    public SoftUpdateInfo getUpdateInfo() {
        if (updateInfo == null) {
            String stored = SharedPrefs.getInstance().getString(KEY_UPDATE_INFO, "");
            if (!stored.isEmpty()) {
                SoftUpdateInfo info = new SoftUpdateInfo();
                info.readFrom(new JceInputStream(Base64.decode(stored, Base64.NO_WRAP)));
                if (info.newVersionCode > appVersionCode()) {
                    updateInfo = info;
                }
            }
        }
        return updateInfo;
    }

    private void keep(SoftUpdateInfo info) {
        updateInfo = info;
        String stored = "";
        if (info != null) {
            JceOutputStream out = new JceOutputStream();
            info.writeTo(out);
            stored = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
        SharedPrefs.getInstance().putString(KEY_UPDATE_INFO, stored);
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    /** Checks on a new thread; the callback is called on that thread. */
    public void checkUpdate(UpdateCallback callback) {
        this.callback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ManagerCreatorC.getManager(tmsdk.common.module.update.UpdateManager.class)
                        .check(CHECK_FLAGS, new ICheckListener() {
                            @Override
                            public void onCheckStarted() {
                            }

                            @Override
                            public void onCheckEvent(int code) {
                            }

                            @Override
                            public void onCheckCanceled() {
                            }

                            @Override
                            public void onCheckFinished(CheckResult result) {
                                onChecked(result);
                            }
                        });
            }
        }).start();
    }

    /** Keeps what the main screen's start-up check (UpdateChecker) found, for the next offer. */
    void keepResult(CheckResult result) {
        if (result != null) {
            keep(newest(result));
        }
    }

    private void onChecked(CheckResult result) {
        int code = -1;
        if (result != null) {
            code = 0;
            keep(newest(result));
        }
        UpdateCallback current = callback;
        if (current != null) {
            current.onCheckResult(code, code == 0 ? updateInfo : null);
        }
    }

    /** The entry with the highest version code above this app's, as a SoftUpdateInfo; or null. */
    private static SoftUpdateInfo newest(CheckResult result) {
        int versionCode = appVersionCode();
        SoftUpdateInfo newest = null;
        if (result.mUpdateInfoList != null) {
            for (UpdateInfo entry : result.mUpdateInfoList) {
                if (entry.versionCode > versionCode && (newest == null || entry.versionCode > newest.newVersionCode)) {
                    newest = new SoftUpdateInfo();
                    newest.newVersionCode = entry.versionCode;
                    newest.newFeature = entry.feature;
                    newest.url = entry.url;
                }
            }
        }
        return newest;
    }

    private static int appVersionCode() {
        try {
            Context context = TvApp.getAppContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return Integer.MAX_VALUE;
        }
    }
}
