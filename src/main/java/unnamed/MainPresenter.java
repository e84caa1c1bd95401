/*
 * Drives a main screen built on a MainActivity. It shows clean-status text from stored clean
 * statistics, filters process and virus lists against the security whitelist and the app's own
 * package, and decides when to run an update check. checkUpdate lazily obtains the imported
 * UpdateManager and runs the check on a new thread. When the check finishes, the result is kept in
 * this package's UpdateManager singleton and any listed updates are applied. release cancels the
 * imported manager if one was created.
 */
package unnamed;

import android.content.res.TypedArray;
import android.widget.TextView;

import com.tencent.tvmanager.modulemain.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import tmsdk.common.creator.ManagerCreatorC;
import tmsdk.common.module.update.CheckResult;
import tmsdk.common.module.update.ICheckListener;
import tmsdk.common.module.update.IUpdateListener;
import tmsdk.common.module.update.UpdateInfo;
import tmsdk.common.module.update.UpdateManager;

public class MainPresenter extends BaseComponent {
    private CleanStatsModel statsModel;
    /**
     * Created on the first checkUpdate call and null until then; release and applyUpdates test for
     * that.
     */
    private UpdateManager updateManager;
    /**
     * Set through setUpdateChecked and reset whenever shouldCheckUpdate returns true.
     */
    private boolean updateChecked = false;

    public MainPresenter(MainActivity activity) {
        super(activity);
        statsModel = new CleanStatsModel(activity);
    }

    public void setUpdateChecked(boolean updateChecked) {
        this.updateChecked = updateChecked;
    }

    /**
     * Chooses one of three texts from the stored last clean time. Within an hour it shows the last
     * size and speed-up; later, the summed size of all stored records. With no positive clean
     * time, or one not in the past, it shows a prompt to check.
     */
    public void showCleanStatus(TextView cleaningStatus,TextView cleaningStatusDetail){
        long lastCleanTime = statsModel.getLastCleanTime();
        long intervalFromLastClean = System.currentTimeMillis() - lastCleanTime;
        if (lastCleanTime > 0 && intervalFromLastClean > 0) {
            //一小时之内，展示已处最佳状态
            if (intervalFromLastClean <= 3600000L) {
                //展示提示
                int speedUpPercent = statsModel.getSpeedUpPercent();
                long lastCleanSize = statsModel.getLastCleanSize();
                // Integer division truncates and 1 is added, so a fresh clean reads as 1 minute.
                // For example, 330000 ms gives 5 + 1 = 6.
                int intervalMinutes = (int) (intervalFromLastClean / 60000L) + 1;

                String[] sizeStrs = SizeFormatter.toSizeParts(lastCleanSize);
                cleaningStatus.setText("电视已处最佳状态");
                StringBuffer cleaningStatusDetailStr = new StringBuffer()
                    .append("最近优化").append(intervalMinutes).append("分钟前，")
                    .append("为你释放资源").append(sizeStrs[0]).append(sizeStrs[1])
                    .append("，提速").append(speedUpPercent).append("%");
                cleaningStatusDetail.setText(cleaningStatusDetailStr.toString());
            } else {
                long recentCleanSize = statsModel.getRecentCleanSize();
                String[] sizeStrs = SizeFormatter.toSizeParts(recentCleanSize);
                cleaningStatus.setText("电视存在垃圾，建议立即优化");
                StringBuffer cleaningStatusDetailStr = new StringBuffer()
                    .append("近30天累计为你清理垃圾")
                    .append(sizeStrs[0]).append(sizeStrs[1]);
                cleaningStatusDetail.setText(cleaningStatusDetailStr.toString());
            }
        } else {
            cleaningStatus.setText("电视很久未清理，建议立即体检");
            cleaningStatusDetail.setText("清理后将有效释放系统资源，看片更流畅");
        }
    }

    /**
     * 根据数组资源ID获取数组的内容
     */
    public int[] getResourceIds(int arrayResId) {
        // Each slot gets the entry's resource ID, or -1 where the entry holds none. The TypedArray
        // is recycled once read, as Android requires.
        TypedArray arr = context.getResources().obtainTypedArray(arrayResId);
        int len = arr.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = arr.getResourceId(i, -1);
        }
        arr.recycle();
        return resIds;
    }

    /**
     * 过滤安全的进程和自身的记录
     */
    public void filterCandidates(ArrayList<VirusInfo> procList) {
        // Rebuilds procList in place. Only entries whose package is absent from the whitelist
        // survive, then the first entry matching this app's package, compared case-sensitively, is
        // dropped. Example: entries a, b, c with whitelist [b] become a, c. A null whitelist
        // leaves the list empty.
        List<InstalledApp> whiteList = statsModel.getSecurityWhiteList();
        String myPackageName = PackageUtils.getPackageName(context);
        ArrayList<VirusInfo> dangerProcList = new ArrayList<VirusInfo>();
        if ( procList!= null && procList.size() > 0) {
            boolean isItemFound = false;
            if (whiteList != null) {
                for (int i = 0; i < procList.size(); i++) {
                    VirusInfo item = procList.get(i);
                    isItemFound = false;
                    final String processName = item.packageName;
                    for (int j = 0; j < whiteList.size(); j++) {
                        // Compares the entry's packageName exactly and stops the inner loop at the
                        // first match.
                        if (processName.equals(whiteList.get(j).getPackageName())) {
                            isItemFound = true;
                            break;
                        }
                    }
                    if(!isItemFound){
                        dangerProcList.add(item);
                    }
                }
            }

            //去掉自身
            for ( int i = 0; i < dangerProcList.size(); i++){
                VirusInfo entry = dangerProcList.get(i);
                if (myPackageName.equals(entry.packageName)) {
                    dangerProcList.remove(i);
                    break;
                }
            }
        }
        // Clearing and refilling keeps the caller's list object, so other holders of that
        // reference see the filtered result.
        procList.clear();
        procList.addAll(dangerProcList);
    }

    /**
     * 过滤自身进程
     */
    public void removeSelfEntry(List<ProcessEntry> procList) {
        // Drops at most one entry, the first whose package equals this app's ignoring case. A null
        // list is a no-op.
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
     * Returns true when no check has been marked, or when one has and at least 1800000 ms have
     * passed since the last clean. Example: marked, last clean 20 minutes ago gives 1200000 ms, so
     * false. A true result clears the mark, so setUpdateChecked must be called again to throttle
     * the next call.
     */
    public boolean shouldCheckUpdate(){
        boolean autoCheckUpdate = false;
        long lastTime = statsModel.getLastCleanTime();
        long intervalFromLastClean = System.currentTimeMillis() - lastTime;
        if (updateChecked ) {
            if(intervalFromLastClean >= 1800000L) {
                autoCheckUpdate = true;
            }
        }else {
            autoCheckUpdate = true;
        }

        if (autoCheckUpdate) {
            updateChecked = false;
        }
        return autoCheckUpdate;
    }

    /**
     * The manager is fetched on the caller's thread before the check thread starts, so
     * runUpdateCheck finds it set.
     */
    public void checkUpdate(){
        if (updateManager == null) {
            updateManager = ManagerCreatorC.getManager(UpdateManager.class);
        }
        //开始检查应用
        new Thread(new Runnable() {
            @Override
            public void run() {
                runUpdateCheck();
            }
        }).start();
    }

    private void runUpdateCheck() {
        updateManager.check(576460761967099904L, new ICheckListener() {

            @Override
            public void onCheckEvent(int arg0) {

            }

            @Override
            public void onCheckStarted() {

            }

            @Override
            public void onCheckCanceled() {

            }

            @Override
            public void onCheckFinished(CheckResult result) {
                // Fully qualified because the imported UpdateManager is the library type. This
                // stores the result in the package's own singleton before updates are applied.
                unnamed.UpdateManager.getInstance().keepResult(result);
                applyUpdates(result);
            }
        });
    }

    /**
     * Starts an update only when the manager exists and the result lists at least one UpdateInfo.
     * The listener only logs when all updates finish.
     */
    private void applyUpdates(CheckResult result) {
        if (updateManager != null
                && result != null
                && result.mUpdateInfoList != null
                && result.mUpdateInfoList.size() > 0) {
            updateManager.update(result.mUpdateInfoList, new IUpdateListener() {
                @Override
                public void onProgressChanged(UpdateInfo arg0, int arg1) {

                }

                @Override
                public void onUpdateEvent(UpdateInfo arg0, int arg1) {

                }

                @Override
                public void onUpdateFinished() {
                    // 所有任务完成
                    TvLogger.printConsole("onUpdateFinished");
                }

                @Override
                public void onUpdateStarted() {

                }

                @Override
                public void onUpdateCanceled() {

                }
            });
        }
    }

    /**
     * Clearing runs asynchronously in CleanStatsModel, so this returns before it completes.
     */
    public void clearCleanHistory(){
        statsModel.clearCleanRecords();
    }

    /**
     * Enqueues a RubbishScanItem of type 1000 on the worker. A null worker is ignored.
     */
    public void reportClick(RubbishScanWorker scanManager) {
        if (scanManager != null) {
            RubbishScanItem entry = new RubbishScanItem();
            entry.type = 1000;
            scanManager.enqueue(entry);
        }
    }

    /**
     * Same rule as CleanPresenter.isWorthCleaning: false at 4096 or below, otherwise a
     * unit-specific threshold. For example, 2000000 with "MB" and ratio 5.0 meets the 100000
     * threshold and returns true.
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
        // Cancels the manager's work only if checkUpdate has created it.
        if(updateManager!=null){
            updateManager.cancel();
        }
    }

    /**
     * Logs the raw and converted sizes, then reports one statistic code per MiB bucket; for
     * example, 300 MiB falls in [200, 500). Sizes of zero or less are logged but report nothing.
     */
    public void reportSizeBucket(long totalCanReleaseSize) {
        float sizeMBFloat = totalCanReleaseSize * 1.0f / (1024 * 1024);
        TvLogger.writeLog("totalCanReleaseSize = " + totalCanReleaseSize);
        TvLogger.writeLog("sizeMB = " + sizeMBFloat);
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
