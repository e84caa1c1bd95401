/*
 * Combines RAM use and storage use into one percentage, weighting memory by 0.6 and storage by
 * 0.4, with fixed fallbacks when a total is unknown. Total memory comes from ActivityManager, or
 * from the first line of /proc/meminfo when the totalMem field is missing.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtils {

    /**
     * 按内存（权重 0.6）和存储（权重 0.4）计算百分比
     */
    public static int getMemoryPercent(Context context) {
        long availableMemory = getAvailMemory(context);
        long totalMemory = getTotalMemory(context);
        float realAvailableMemory = availableMemory != 0 && totalMemory != 0 ? availableMemory * 0.6f / totalMemory : 0.6f * 0.3f; // unknown: 70% in use, as ScanResultActivity shows it
        long totalStorage = StorageUtil.getTotalStorage();
        float sdcardFullPercent = totalStorage != 0 ? StorageUtil.getUsedStorage() * 0.4f / totalStorage : 0.4f * 0.7f; // unknown: 70% used, as for memory
        // Equals 0.6 times the used-memory share plus 0.4 times the used-storage share: 2 GB free
        // of 4 GB and 6 of 8 GB storage used give (1 - 0.3 - 0.4 + 0.3) × 100 = 60, truncated by
        // the int cast.
        return (int) ((1 - realAvailableMemory - 0.4f + sdcardFullPercent) * 100);
    }


    // 获取系统剩余内存
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(mi);
            return mi.availMem;
        } else {
            return 0;
        }
    }

    // 系统总内存
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(mi);
            // NoSuchFieldError is raised when the runtime's MemoryInfo class has no totalMem
            // field, so the proc file supplies the figure instead.
            try {
                return mi.totalMem;
            } catch (NoSuchFieldError e) {
                return readTotalMemoryFromProc();
            }
        } else {
            return 0;
        }
    }

    //读取系统总内存
    private static long readTotalMemoryFromProc() {
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            String[] arrayOfString = localBufferedReader.readLine().split("\\s+");
            localBufferedReader.close();
            if (arrayOfString.length >= 1) {
                // The first meminfo line holds a label, a value in kB and a unit; the value times
                // 1024 gives bytes, and any read or parse failure leaves 0.
                initial_memory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return initial_memory;
    }
}
