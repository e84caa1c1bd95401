package unnamed;

import Protocol.MConch.SoftUpdateInfo;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.tvmanager.TvApp;

import tmsdk.common.creator.ManagerCreatorC;
import tmsdk.common.module.update.CheckResult;
import tmsdk.common.module.update.ICheckListener;
import tmsdk.common.module.update.UpdateInfo;

/**
 * The app's own update check: asks the update server, through TMSDK's UpdateManager, for a
 * version newer than this app and keeps the answer, so that the screens can offer it again (the
 * settings' red dot, the main screens' update dialog).
 */
public class UpdateManager {

    /** The flags the app's update checks ask the server with. */
    private static final long CHECK_FLAGS = 576460761967099904L;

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
        return updateInfo;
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

    private void onChecked(CheckResult result) {
        int code = -1;
        if (result != null) {
            code = 0;
            updateInfo = newest(result);
        }
        UpdateCallback current = callback;
        if (current != null) {
            current.onCheckResult(code, code == 0 ? updateInfo : null);
        }
    }

    /** The entry with the highest version code above this app's, as a SoftUpdateInfo; or null. */
    private static SoftUpdateInfo newest(CheckResult result) {
        int versionCode;
        try {
            Context context = TvApp.getAppContext();
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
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
}
