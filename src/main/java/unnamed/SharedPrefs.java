/*
 * Wraps the private "tvmanager" preferences file behind one lazily created instance, built from
 * the application context. Every setter writes through apply(), so the new value is readable at
 * once and reaches the disk in the background. Every named getter returns 0 for a key that was
 * never written; getString returns the caller's default instead. Each key is stored as either a
 * long or an int, and SharedPreferences throws ClassCastException when a key is read with the
 * other type's getter, so each key keeps its single getter/setter pair.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tvmanager.TvApp;

/**
 * The app's small persisted values, in one preferences file: free keys (getString/putString) and
 * the named values of the main screens, the lottery guide, the applets page and the clean and
 * network-optimise results.
 */
public class SharedPrefs {

    /**
     * These key strings are the stored file's layout; renaming one makes the value already saved
     * under the old name unreadable.
     */
    private static final String KEY_APPLETS_LOAD_TIME = "applets_load_time";
    private static final String KEY_LAST_LOTTERY_TIME = "last_lottery_time";
    private static final String KEY_LAST_CLEAN_TIME = "last_clean_time";
    private static final String KEY_LAST_CLEAN_SIZE = "last_clean_size";
    private static final String KEY_SPEED_UP_PERCENT = "speed_up_percent";
    private static final String KEY_WIFI_SCORE = "wifi_score";
    private static final String KEY_NET_OPTIMIZE_TIME = "net_optimize_time";

    private static SharedPrefs instance;
    private SharedPreferences prefs;

    private SharedPrefs(Context context) {
        prefs = context.getSharedPreferences("tvmanager", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that threads racing on first use still share one instance and one
     * SharedPreferences object.
     */
    public static synchronized SharedPrefs getInstance() {
        if (instance == null) {
            instance = new SharedPrefs(TvApp.getAppContext());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * 0 when the applets were never loaded.
     */
    public Long getAppletsLoadTime() {
        // Boxes a primitive read, so the Long is never null; a stored time of 0 can't be told
        // apart from one that was never written.
        return prefs.getLong(KEY_APPLETS_LOAD_TIME, 0);
    }

    public void setAppletsLoadTime(long time) {
        prefs.edit().putLong(KEY_APPLETS_LOAD_TIME, time).apply();
    }

    /**
     * When the lottery guide was last shown (both main screens).
     */
    public long getLastLotteryTime() {
        return prefs.getLong(KEY_LAST_LOTTERY_TIME, 0);
    }

    public void setLastLotteryTime(long time) {
        prefs.edit().putLong(KEY_LAST_LOTTERY_TIME, time).apply();
    }

    public long getLastCleanTime() {
        return prefs.getLong(KEY_LAST_CLEAN_TIME, 0);
    }

    public void setLastCleanTime(long time) {
        prefs.edit().putLong(KEY_LAST_CLEAN_TIME, time).apply();
    }

    public long getLastCleanSize() {
        return prefs.getLong(KEY_LAST_CLEAN_SIZE, 0);
    }

    public void setLastCleanSize(long size) {
        prefs.edit().putLong(KEY_LAST_CLEAN_SIZE, size).apply();
    }

    /**
     * The int values, like the times, read 0 both when 0 was stored and when nothing was stored.
     */
    public int getSpeedUpPercent() {
        return prefs.getInt(KEY_SPEED_UP_PERCENT, 0);
    }

    public void setSpeedUpPercent(int percent) {
        prefs.edit().putInt(KEY_SPEED_UP_PERCENT, percent).apply();
    }

    /**
     * The percentage the network optimise adds to the next speed test.
     */
    public int getWifiScore() {
        return prefs.getInt(KEY_WIFI_SCORE, 0);
    }

    public void setWifiScore(int score) {
        prefs.edit().putInt(KEY_WIFI_SCORE, score).apply();
    }

    public long getNetOptimizeTime() {
        return prefs.getLong(KEY_NET_OPTIMIZE_TIME, 0);
    }

    public void setNetOptimizeTime(long time) {
        prefs.edit().putLong(KEY_NET_OPTIMIZE_TIME, time).apply();
    }
}
