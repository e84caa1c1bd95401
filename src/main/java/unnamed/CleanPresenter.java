/*
 * Helper methods for a screen built on a CleanActivity. They drop the app's own process from a
 * process list, queue a click entry on a scan worker, decide whether a clean size is worth acting
 * on, and report the releasable size as one of nine statistic codes. The methods share no state
 * beyond the inherited context and need no call order.
 */
package unnamed;

import com.tencent.tvmanager.modulemain.activity.CleanActivity;

import java.util.List;

public class CleanPresenter extends BaseComponent {

    private CleanSettingsModel cleanModel;

    public CleanPresenter(CleanActivity activity) {
        super(activity);
        cleanModel = new CleanSettingsModel(activity);
    }


    /**
     * Removes at most one entry, the first whose package name matches this app's ignoring case,
     * and stops there. A null list is left alone.
     */
    public void removeSelfEntry(List<ProcessEntry> procList) {
        String myPackageName = PackageUtils.getPackageName(context);
        if (procList != null) {
            for (int i = 0; i < procList.size(); i++) {
                ProcessEntry entry = procList.get(i);
                if (myPackageName.equalsIgnoreCase(entry.packageName)) {
                    procList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Queues a RubbishScanItem of type 1000 on the given worker. A null worker does nothing.
     */
    public void reportClick(RubbishScanWorker scanManager) {
        if (scanManager != null) {
            RubbishScanItem entry = new RubbishScanItem();
            entry.type = 1000;
            scanManager.enqueue(entry);
        }
    }

    /**
     * Returns false unless cleanSize exceeds 4096. Above that, the unit and whether sizeRatio lies
     * in that unit's open range pick the threshold. Example: 5000 with "KB" and ratio 0 fails the
     * range, falls to the 1000 threshold and returns true. A unit other than KB, MB or GB,
     * including null, returns true.
     */
    public boolean isWorthCleaning(long cleanSize, String unit, float sizeRatio) {
        boolean result = false; //大于4KB才值得清理
        if (cleanSize > 4096) {
            if ("KB".equalsIgnoreCase(unit)) {
                if (sizeRatio > 0 && sizeRatio < 10000) {
                    if (cleanSize >= 100) {
                        result = true;
                    }
                } else if (cleanSize >= 1000) {
                    result = true;
                }
            } else if ("MB".equalsIgnoreCase(unit)) {
                if (sizeRatio > 0 && sizeRatio < 1E07F) {
                    if (cleanSize >= 100000L) {
                        result = true;
                    }
                } else if (cleanSize >= 1000000L) {
                    result = true;
                }
            } else if ("GB".equalsIgnoreCase(unit)) {
                if (sizeRatio > 0 && sizeRatio < 1E10F) {
                    if (cleanSize >= 100000000L) {
                        result = true;
                    }
                } else if (cleanSize >= 1000000000L) {
                    result = true;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void release() {

    }

    /**
     * Converts bytes to MiB and reports one code per size bucket. Example: 15728640 bytes gives
     * 15.0, which falls in [10, 20) and reports the third code. Zero or negative sizes report
     * nothing.
     */
    public void reportSizeBucket(long totalCanReleaseSize) {
        // Multiplying by 1.0f makes the division floating-point, so sizes under 1 MiB do not
        // truncate to 0 and still land in the first bucket.
        float sizeMBFloat = totalCanReleaseSize * 1.0f / (1024 * 1024);
        if (sizeMBFloat > 0) {
            if (sizeMBFloat < 1) {
                StatReporter.report(810107);
            } else if (sizeMBFloat < 10) {
                StatReporter.report(810108);
            } else if (sizeMBFloat < 20) {
                StatReporter.report(810109);
            } else if (sizeMBFloat < 30) {
                StatReporter.report(810110);
            } else if (sizeMBFloat < 50) {
                StatReporter.report(810111);
            } else if (sizeMBFloat < 200) {
                StatReporter.report(810113);
            } else if (sizeMBFloat < 500) {
                StatReporter.report(810114);
            } else if (sizeMBFloat < 1024) {
                StatReporter.report(810115);
            } else {
                StatReporter.report(810116);
            }
        }
    }
}
