/*
 * Runs clean-statistics reads and writes through RxHelper rather than inline. The two queries
 * deliver a summed record size or a stats map to a BaseSubscriber, and saveCleanResult writes
 * SharedPrefs and appends to CleanRecordStore. Both queries share sumRecentCleanSize, so the
 * cumulative figure comes from the full stored record list.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CleanStatsPresenter extends WeakActivityHolder {

    public CleanStatsPresenter(Context activity) {
        super(activity);
    }

    /**
     * Delivers the sum of every stored record size to the subscriber via RxHelper.executeWith.
     */
    public void queryRecentCleanSize(BaseSubscriber<Long> subscriber) {
        RxHelper.executeWith(new ResultProvider<Long>() {
            @Override
            public Long get() {
                return loadRecentCleanSize();
            }

            public Long loadRecentCleanSize() {
                long recentCleanSize = sumRecentCleanSize();
                return recentCleanSize;
            }
        }, subscriber);
    }

    /**
     * Adds up record.size over all stored records. Returns 0 when the store is empty.
     */
    private long sumRecentCleanSize() {
        long recentCleanSize = 0;
        final List<CleanRecord> cleanRecords = CleanRecordStore.getInstance().getRecords();

        if (cleanRecords.size() > 0) {
            for (CleanRecord record : cleanRecords) {
                recentCleanSize += record.size;
            }
        }
        return recentCleanSize;
    }

    /**
     * Writes the last-clean size, time and speed-up to SharedPrefs, then appends a record with an
     * empty third field to CleanRecordStore. All of this runs through RxHelper.executeOnIo.
     */
    public void saveCleanResult(long cleanSize, long cleanTime, int speedUpPercent) {
        RxHelper.executeOnIo(new ResultProvider<Void>() {
            @Override
            public Void get() {
                return recordCleanResult();
            }

            public Void recordCleanResult() {
                //更新清理结果数据到本地缓存：清理大小及时间
                SharedPrefs.getInstance().setLastCleanSize(cleanSize);
                SharedPrefs.getInstance().setLastCleanTime(cleanTime);
                SharedPrefs.getInstance().setSpeedUpPercent(speedUpPercent);
                // 保存清理记录
                CleanRecord cleanResult = new CleanRecord(cleanSize, cleanTime, "");
                CleanRecordStore.getInstance().addRecord(cleanResult);
                return null;
            }
        });
    }


    /**
     * The map holds the keys recentlyCleanSize, lastCleanSize and speedUpPercent. The subscriber
     * must read these exact strings.
     */
    public void queryCleanStats(BaseSubscriber<Map<String, Long>> subscriber) {
        RxHelper.executeWith(new ResultProvider<Map<String, Long>>() {
            @Override
            public Map<String, Long> get() {
                return loadCleanStats();
            }

            public Map<String, Long> loadCleanStats() {
                final Map<String, Long> stats = new HashMap<String, Long>();
                long recentCleanSize = sumRecentCleanSize();
                long lastCleanSize = SharedPrefs.getInstance().getLastCleanSize();
                // The int speed-up is widened to long so it fits the Map<String, Long> values; for
                // example, 35 becomes 35L.
                long speedUpPercent = SharedPrefs.getInstance().getSpeedUpPercent();
                stats.put("recentlyCleanSize", recentCleanSize);
                stats.put("lastCleanSize", lastCleanSize);
                stats.put("speedUpPercent", speedUpPercent);
                return stats;
            }
        }, subscriber);
    }
}
