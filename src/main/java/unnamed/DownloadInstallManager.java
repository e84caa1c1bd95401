package unnamed;

/**
 * Records how an app download that a phone asked for ended: a downloaded APK whose installer was
 * opened tags the package with the download type for that trace (AppTraceStore).
 */
public class DownloadInstallManager {

    private static volatile DownloadInstallManager instance;

    private DownloadInstallManager() {
    }

    public static DownloadInstallManager getInstance() {
        if (instance == null) {
            synchronized (DownloadInstallManager.class) {
                if (instance == null) {
                    instance = new DownloadInstallManager();
                }
            }
        }
        return instance;
    }

    public void download(String type, String trace, String packageName, int result) {
        TvLogger.logMessage("remote download type=" + type + " pkg=" + packageName + " result=" + result);
        if (result == AppUtils.DOWNLOAD_DONE && packageName != null) {
            AppTraceStore.getInstance().putTag(trace, packageName, type);
        }
    }
}
