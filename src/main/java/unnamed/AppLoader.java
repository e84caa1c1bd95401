/*
 * Builds the list of user-installed apps for the app manager on a worker thread through RxHelper,
 * tied to the holder's activity, and delivers it to the given subscriber. The software manager
 * supplies each entry; the package manager adds the version name, and the default icon stands in
 * for a missing one.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.tencent.tvmanager.R;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import tmsdk.common.creator.ManagerCreatorC;
import tmsdk.common.module.software.AppEntity;
import tmsdk.common.module.software.SoftwareManager;

/**
 * Loads the apps the user installed, with name, icon, version and size, off the main thread.
 */
public class AppLoader extends WeakActivityHolder {

    /** Package name, label and icon (1 | 4), and the APK size (8). */
    private static final int FLAGS = 13;
    /** Apps the user installed. */
    private static final int TYPE_USER = 0;

    /**
     * Fetched once from the manager factory in the constructor and reused by every load.
     */
    private SoftwareManager softwareManager;

    public AppLoader(Context context) {
        super(context);
        softwareManager = ManagerCreatorC.getManager(SoftwareManager.class);
    }

    public void load(BaseSubscriber<List<AppItem>> subscriber) {
        // The held context must be an RxAppCompatActivity, or this cast throws ClassCastException
        // before any work starts.
        RxHelper.executeWithActivity((RxAppCompatActivity) context, new ResultProvider() {
            @Override
            public Object get() {
                return queryApps();
            }

            // Runs on the worker thread and keeps the apps in the order the software manager
            // returns them.
            public List<AppItem> queryApps() {
                PackageManager pm = context.getPackageManager();
                List<AppItem> apps = new ArrayList<>();
                for (AppEntity entity : softwareManager.getInstalledApp(FLAGS, TYPE_USER)) {
                    String version = "";
                    try {
                        // A package that the software manager lists but the package manager cannot
                        // find is left out of the list entirely.
                        version = pm.getPackageInfo(entity.getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        continue;
                    }
                    Drawable icon = entity.getIcon();
                    // Gives entities without an icon the default apk icon, so every row has a
                    // drawable.
                    if (icon == null) {
                        icon = context.getResources().getDrawable(R.mipmap.default_apk_icon);
                    }
                    apps.add(new AppItem(entity.getAppName(), entity.getPackageName(), icon, version, entity.getSize()));
                }
                return apps;
            }
        }, true, subscriber);
    }
}
