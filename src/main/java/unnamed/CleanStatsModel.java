/*
 * Reads clean statistics for a held activity. The last clean time, size and speed-up come from the
 * shared SharedPrefs store, and the cumulative size is summed from CleanRecordStore. Clearing
 * cached records runs through RxHelper.executeOnIo.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class CleanStatsModel extends WeakActivityHolder {
    private SharedPrefs store = SharedPrefs.getInstance();

    public CleanStatsModel(Context activity) {
        super(activity);
    }

    public long getLastCleanTime() {
        return store.getLastCleanTime();
    }

    public long getLastCleanSize() {
        return store.getLastCleanSize();
    }

    public int getSpeedUpPercent() {
        return store.getSpeedUpPercent();
    }

    /**
     * Adds up record.size over every stored record. An empty store returns 0.
     */
    public long getRecentCleanSize() {
        long recentCleanSize = 0;
        final List<CleanRecord> cleanRecords = CleanRecordStore.getInstance().getRecords();
        if (cleanRecords.size() > 0) {
            long recentSizeResult = 0;
            for (CleanRecord record : cleanRecords) {
                recentSizeResult += record.size;
            }
            recentCleanSize = recentSizeResult;
        }
        return recentCleanSize;
    }

    public List<InstalledApp> getSecurityWhiteList() {
        List<InstalledApp> whiteList = SecurityWhiteListStore.getInstance().getWhiteList();
        return whiteList;
    }

    /**
     * Returns at once. The clean cache is cleared before the record list, both inside one IO task,
     * and no result or error reaches the caller.
     */
    public void clearCleanRecords() {
        RxHelper.executeOnIo(new ResultProvider<Void>() {
            @Override
            public Void get() {
                return clearCaches();
            }

            public Void clearCaches() {
                CacheUtils.clearCleanCache();
                CacheUtils.clearCleanRecords();
                return null;
            }
        });
    }
}
