// Stand-in for TMSDK's software manager (tmsdk.common.module.software.SoftwareManager): the SDK is
// the maker's and can't be had. Lists the installed apps from the PackageManager and starts them.
package tmsdk.common.module.software;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;

import tmsdk.common.TMSDKContext;

public class SoftwareManager {

    /** Flag bits: 1 the package name (always given), 4 label and icon, 8 the APK size. */
    private static final int FLAG_LABEL = 4;
    private static final int FLAG_SIZE = 8;
    /** Types: 0 apps the user installed, 1 system apps, 2 all apps. */
    private static final int TYPE_USER = 0;
    private static final int TYPE_SYSTEM = 1;

    public ArrayList<AppEntity> getInstalledApp(int flags, int type) {
        PackageManager pm = TMSDKContext.getApplicationContext().getPackageManager();
        ArrayList<AppEntity> apps = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            if (app == null) {
                continue;
            }
            boolean system = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if ((type == TYPE_USER && system) || (type == TYPE_SYSTEM && !system)) {
                continue;
            }
            AppEntity entity = new AppEntity();
            entity.packageName = info.packageName;
            if ((flags & FLAG_LABEL) != 0) {
                entity.appName = String.valueOf(app.loadLabel(pm));
                entity.icon = app.loadIcon(pm);
            }
            if ((flags & FLAG_SIZE) != 0 && app.sourceDir != null) {
                entity.size = new File(app.sourceDir).length();
            }
            apps.add(entity);
        }
        return apps;
    }

    /** Starts the app's launcher (or TV launcher) activity; an app without one is left alone. */
    public void startUpApp(String packageName) {
        Context context = TMSDKContext.getApplicationContext();
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = pm.getLeanbackLaunchIntentForPackage(packageName);
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
