/*
 * Builds one AppTrafficStats per distinct uid among the installed apps, holding package name,
 * icon, uid and the uid's total bytes. The query runs inside a ResultProvider handed to
 * RxHelper.executeWithActivity with the subscriber. uidList is a field reused across calls: it is
 * cleared at the start of each query and tracks the uids already added, so when several packages
 * share a uid only the first one gets an entry.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.tencent.tvmanager.moduleTrafficStats.view.activity.TrafficStatsActivity;

import java.util.ArrayList;
import java.util.List;

import tmsdk.common.creator.ManagerCreatorC;
import tmsdk.common.module.software.AppEntity;
import tmsdk.common.module.software.SoftwareManager;

public class TrafficStatsLoader extends WeakActivityHolder {
    public TrafficStatsActivity activity;
    private List<Integer> uidList = new ArrayList<>();

    private final SoftwareManager softwareManager;
    public TrafficStatsLoader(TrafficStatsActivity activity){
        super(activity);
        this.activity = activity;
        softwareManager = ManagerCreatorC.getManager(SoftwareManager.class);
    }
    /**
     * 加载应用流量统计
     */
    public void loadTrafficStats(BaseSubscriber<List<AppTrafficStats>> subscriber) {
        RxHelper.executeWithActivity(activity, new ResultProvider() {
            @Override
            public Object get() {
                return queryTrafficStats();
            }

            public ArrayList<AppTrafficStats> queryTrafficStats() {
                ArrayList<AppEntity> allTProcess = softwareManager.getInstalledApp(5, 2);
                ArrayList<AppTrafficStats> appItems = new ArrayList<AppTrafficStats>();
                if (!uidList.isEmpty()) {
                    uidList.clear();
                }
                for (AppEntity appEntity : allTProcess) {
                    Drawable icon = appEntity.getIcon();
                    String packageName = appEntity.getPackageName();
                    // Packages that cannot be resolved get uid 0, so all of them collapse into one
                    // entry carrying uid 0's usage.
                    int uid = getUidByPackage(packageName);
                    // contains compares boxed Integers with equals, so uids match by value.
                    if (!uidList.contains(uid)) {
                        // Usage is read at query time; the speed fields keep their defaults.
                        float totalUsage = TrafficSpeedMonitor.getInstance().getUidTotalBytes(uid);
                        AppTrafficStats item = new AppTrafficStats();
                        item.setPackageName(packageName);
                        item.setIcon(icon);
                        item.setUid(uid);
                        item.setTotalUsage(totalUsage);
                        appItems.add(item);
                        uidList.add(uid);
                    }
                }
                return appItems;
            }
        }, true, subscriber);
    }

    /**
     * Looks up a package's uid through the package manager; a NameNotFoundException is logged and
     * gives 0.
     */
    private int getUidByPackage(String packageName) {
        PackageManager pm = context.getPackageManager();
        int uid;
        try {
            uid = pm.getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES).uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            uid = 0;
        }
        return uid;
    }
}
