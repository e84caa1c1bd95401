/*
 * Reports the total, free and used space of the data partition from StatFs block counts, and
 * formats sizes in steps of 1024 with one decimal. A failure inside a StatFs read gives 0, and
 * used space is total minus available, taken from two separate reads.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.math.BigDecimal;

public class StorageUtil {


    //获取总内存数据
    public static long getTotalStorage() {
        long totalStorage = 0;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Both factors are held as long, so the product is computed in 64 bits.
            totalStorage = totalBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalStorage;
    }

    //获取总内存数据
    public static String getTotalStorageText() {
        long totalStorage = getTotalStorage();
        return formatSize(totalStorage);
    }

    public static long getAvailableStorage() {
        long availableStorage = 0;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Counts only the blocks available to apps, which can be fewer than all free blocks.
            availableStorage = availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availableStorage;
    }

    //获取已使用内存数据
    public static long getUsedStorage() {
        // Each getter queries StatFs again, so the two reads can differ if files change between
        // them.
        return getTotalStorage() - getAvailableStorage();
    }

    public static String getUsedStorageText() {
        return formatSize(getTotalStorage() - getAvailableStorage());
    }

    public static String formatSize(double fileS) {
        String fileSizeString = "";
        // Below 1024 bytes the result is "0K". Above that, the largest unit whose value is at
        // least 1 is used: 1,536 gives "1.5KB" and 5,368,709,120 gives "5.0GB".
        double kb = (fileS / 1024f);
        if (kb < 1) {
            fileSizeString = "0K";
        } else {
            double mb = (kb / 1024f);
            if (mb < 1) {
                fileSizeString = new BigDecimal(Double.toString(kb)).
                        setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double gb = (mb / 1024f);
                if (gb < 1) {
                    fileSizeString = new BigDecimal(Double.toString(mb)).
                            setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double tb = (gb / 1024f);
                    if (tb < 1) {
                        fileSizeString = new BigDecimal(Double.toString(gb)).
                                setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        // Unlike the other tiers, TB is built from the double itself rather than
                        // its string form, then rounded half up to one decimal.
                        fileSizeString = new BigDecimal(tb).
                                setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }
        return fileSizeString;
    }

}
