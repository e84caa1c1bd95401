// Stand-in for TMSDK's installed-app record (tmsdk.common.module.software.AppEntity): the SDK is
// the maker's and can't be had. Filled by SoftwareManager from the PackageManager.
package tmsdk.common.module.software;

import android.graphics.drawable.Drawable;

public class AppEntity {

    String packageName;
    String appName;
    Drawable icon;
    long size;

    public String getPackageName() {
        return packageName;
    }

    /** Set when the app was asked for with the label flag (4). */
    public String getAppName() {
        return appName;
    }

    /** Set when the app was asked for with the label flag (4). */
    public Drawable getIcon() {
        return icon;
    }

    /** Bytes of the APK, set when asked for with the size flag (8). */
    public long getSize() {
        return size;
    }
}
