/*
 * Reads the version name and the CHANNEL, BUILDNO and LCDATA manifest meta-data once, in a lazily
 * created singleton, and serves them along with the device model and version parts. Each value is
 * read in its own try block, so one failed read leaves only that field at its default. If the
 * package lookup throws NameNotFoundException, every field keeps its default.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.tvmanager.TvApp;

public class AppConfig {

    public static final String TAG = "TvManager";

    private static AppConfig instance = null;
    private String versionName = "0.0.0";
    private String buildNo = "3054";
    private String lcData = "null";
    private String channel = "null";

    private AppConfig(Context context) {
        PackageManager manager = context.getPackageManager();
        ApplicationInfo info;
        try {
            info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            try {
                PackageInfo pkgInfo = manager.getPackageInfo(context.getPackageName(), 0);
                versionName = pkgInfo.versionName;
            } catch (Exception ignored) {
            }
            try {
                // Bundle.getInt returns 0 for a missing key, so an absent CHANNEL gives "0". A
                // null metaData throws here and is caught, which keeps the "null" default.
                channel = info.metaData.getInt("CHANNEL") + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                buildNo = info.metaData.getInt("BUILDNO") + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // getString returns null for a missing key, so lcData can end up null instead of
                // the string "null".
                lcData = info.metaData.getString("LCDATA");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // With no CHANNEL entry, the "0" from getInt is turned into "mytest".
                if (channel.equals("0")) {
                    channel = "mytest";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. The first call needs
     * TvApp's application context to be available.
     */
    public static synchronized AppConfig getInstance() {

        if (instance == null) {
            instance = new AppConfig(TvApp.getAppContext());
        }
        return instance;
    }

    public String getBuildNo() {
        return buildNo;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * The first two parts of versionName, e.g. "1" and "2" for "1.2.3054"; "0" where one is
     * missing.
     */
    public String getMajorVersion() {
        return versionPart(0);
    }

    public String getMinorVersion() {
        return versionPart(1);
    }

    private String versionPart(int index) {
        // split takes a regex, so the dot is escaped; an unescaped dot would match every
        // character. A null versionName gives an empty array, so every part reads as "0".
        String[] parts = versionName == null ? new String[0] : versionName.split("\\.");
        return index < parts.length ? parts[index] : "0";
    }

    public String getLcData() {
        return lcData;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * True in a debuggable build.
     */
    public static boolean isDebug() {
        Context context = TvApp.getAppContext();
        // Returns false when no application context exists yet, rather than throwing.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
