/*
 * Checks the resource rate from MemoryUtils against shadow memory and disk figures, the clean-size
 * sum from CleanRecordStore through CleanStatsModel, and CleanReminderChecker's answer after
 * CacheUtils records an optimise time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The rules under the one-key optimise: the resource rate, the clean history sum, the reminder. */
@RunWith(RobolectricTestRunner.class)
public class CleanRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Sets the shadow ActivityManager's memory info that getMemoryPercent reads.
     */
    private void memory(long total, long available) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = total;
        memory.availMem = available;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    @Test
    public void resourceRateWeighsUsedMemoryAndUsedDisk() {
        // 688 of 1000 blocks are available, so 31.2% of the disk is in use. With 475 of 1000
        // memory free, 52.5% is in use. 0.6 × 52.5 + 0.4 × 31.2 = 43.98, which is asserted as 43,
        // so the result is truncated.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 688, 688);
        memory(1000, 475);
        // 0.6 x 52.5% of the memory in use + 0.4 x 31.2% of the disk in use
        assertEquals(43, MemoryUtils.getMemoryPercent(app));
        // 0.6 × 70 + 0.4 × 31.2 = 54.48, truncated to 54.
        memory(0, 0);
        // memory unknown: 70% in use, as the result screen shows it
        assertEquals(54, MemoryUtils.getMemoryPercent(app));
    }

    @Test
    public void cleanHistorySumsPastTwoGigabytes() {
        CleanRecordStore.getInstance().addRecord(new CleanRecord(2000000000L, 1, ""));
        CleanRecordStore.getInstance().addRecord(new CleanRecord(2000000000L, 2, ""));
        // 2000000000 + 2000000000 exceeds int's 2147483647, so the 4000000000 only comes out if
        // the sum is kept in a long.
        assertEquals(4000000000L, new CleanStatsModel(app).getRecentCleanSize());
    }

    @Test
    public void reminderReturnsHalfAnHourAfterTheLastOptimise() {
        CleanReminderChecker checker = new CleanReminderChecker(app);
        // An optimise time of 0 is long past, so the reminder is due. 10 minutes ago is too
        // recent, and 40 minutes ago is due again.
        CacheUtils.clearCache(0);
        assertTrue(checker.shouldRemind());
        CacheUtils.clearCache(System.currentTimeMillis() - 10 * 60 * 1000);
        assertFalse(checker.shouldRemind());
        CacheUtils.clearCache(System.currentTimeMillis() - 40 * 60 * 1000);
        assertTrue(checker.shouldRemind());
    }
}
