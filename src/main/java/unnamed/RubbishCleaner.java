/*
 * Runs the SDK's storage clean for one phone. startScan asks CleanManager for an easy scan; when
 * the scan finishes, the found RubbishHolder goes straight to cleanRubbish. A finished, cancelled
 * or failed clean, or a scan error, each end in one reply to clientId through ResponseSender. The
 * package count and byte size are read from the holder before cleaning, so a finished clean
 * reports what was found rather than a fresh measurement. A cancelled scan sends no reply.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import tmsdk.fg.creator.ManagerCreatorF;
import tmsdk.fg.module.cleanV2.CleanManager;
import tmsdk.fg.module.cleanV2.ICleanTaskCallBack;
import tmsdk.fg.module.cleanV2.IScanTaskCallBack;
import tmsdk.fg.module.cleanV2.RubbishEntity;
import tmsdk.fg.module.cleanV2.RubbishHolder;

/**
 * The junk clean a phone asks for (6/3): scans the storage with the SDK's CleanManager,
 * deletes all the rubbish found and replies 7/5 CleanResult to that
 * phone: type 1 cleaned (2 failed), packageCount the apps whose leftovers or caches went,
 * junkSize and totalSize the bytes deleted, memorySize and memoryTotalSize the free and total
 * memory.
 */
public class RubbishCleaner {

    public static final int TYPE_CLEANED = 1;
    public static final int TYPE_FAILED = 2;

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile RubbishCleaner instance;

    private RubbishCleaner() {
    }

    public static RubbishCleaner getInstance() {
        if (instance == null) {
            synchronized (RubbishCleaner.class) {
                if (instance == null) {
                    instance = new RubbishCleaner();
                }
            }
        }
        return instance;
    }

    /**
     * Returns as soon as the scan is started; the results and the reply arrive later on the SDK's
     * callbacks, which keep context and clientId for the reply.
     */
    public void startScan(final Context context, final String clientId) {
        final CleanManager manager = ManagerCreatorF.getManager(CleanManager.class);
        manager.easyScan(new IScanTaskCallBack() {
            @Override
            public void onScanStarted() {
            }

            @Override
            public void onDirectoryChange(String path, int progress) {
            }

            @Override
            public void onRubbishFound(RubbishEntity rubbish) {
            }

            @Override
            public void onScanCanceled(RubbishHolder holder) {
            }

            @Override
            public void onScanFinished(RubbishHolder holder) {
                // Counts the apps with leftovers of uninstalled packages plus the installed apps
                // with rubbish; e.g. 3 leftover apps and 5 installed apps give packageCount 8.
                final int packages = holder.getmUnInstallRubbishes().size() + holder.getmInstallRubbishes().size();
                // Read before cleanRubbish runs, so the reply's byte count is the size found by
                // the scan.
                final long size = holder.getAllRubbishFileSize();
                manager.cleanRubbish(holder, new ICleanTaskCallBack() {
                    @Override
                    public void onCleanStarted() {
                    }

                    @Override
                    public void onCleanProcessChange(int progress, String path) {
                    }

                    @Override
                    public void onCleanCanceled() {
                        // A cancelled or failed clean reports type 2 with zero packages and zero
                        // bytes; memory is still read and sent.
                        reply(context, clientId, TYPE_FAILED, 0, 0);
                    }

                    @Override
                    public void onCleanFinished() {
                        reply(context, clientId, TYPE_CLEANED, packages, size);
                    }

                    @Override
                    public void onCleanError(int code) {
                        reply(context, clientId, TYPE_FAILED, 0, 0);
                    }
                });
            }

            @Override
            public void onScanError(int code, RubbishHolder holder) {
                reply(context, clientId, TYPE_FAILED, 0, 0);
            }
        }, null);
    }

    /**
     * Free and total memory are read when the reply is built, so after a finished clean they
     * describe the state after deleting.
     */
    private static void reply(Context context, String clientId, int type, int packages, long size) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        // The deleted size fills both the junkSize and totalSize fields, with free memory between
        // them and total memory last.
        ResponseSender.getInstance().sendCleanResponse(clientId, packages, type, size, memory.availMem,
                size, memory.totalMem);
    }
}
