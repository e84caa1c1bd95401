package unnamed;

/**
 * The network optimise's values, kept in SharedPrefs: the score it adds to the next speed test
 * (in percent) and when it last ran. Also the expiry of the last clean's values.
 */
public class CacheUtils {

    private static final long CLEAN_KEEP_TIME = 30L * 24 * 3600 * 1000;

    public static int getCacheSize() {
        return SharedPrefs.getInstance().getWifiScore();
    }

    public static void saveWifiScore(int score) {
        SharedPrefs.getInstance().setWifiScore(score);
    }

    /**
     * The score is used once, by the speed test that follows the optimise.
     */
    public static void clearAllCache() {
        SharedPrefs.getInstance().setWifiScore(0);
    }

    /**
     * Records when the network optimise finished.
     */
    public static void clearCache(long time) {
        SharedPrefs.getInstance().setNetOptimizeTime(time);
    }

    public static long getLastCleanTime() {
        return SharedPrefs.getInstance().getNetOptimizeTime();
    }

    /**
     * Opens the preferences file, and reads it, off the main thread before the screens do.
     */
    public static void initCache() {
        SharedPrefs.getInstance();
    }

    public static void loadCache() {
        SharedPrefs.getInstance().getNetOptimizeTime();
    }

    /**
     * Forgets a last clean older than 30 days, the span the main screen sums its cleans over.
     */
    public static void clearCleanCache() {
        SharedPrefs prefs = SharedPrefs.getInstance();
        if (prefs.getLastCleanTime() != 0 && System.currentTimeMillis() - prefs.getLastCleanTime() > CLEAN_KEEP_TIME) {
            prefs.setLastCleanTime(0);
            prefs.setLastCleanSize(0);
            prefs.setSpeedUpPercent(0);
        }
    }

    /**
     * The clean records themselves are kept by CleanRecordStore.
     */
    public static void clearCleanRecords() {
    }
}
