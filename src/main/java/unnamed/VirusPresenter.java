/*
 * Connects the virus screen to AppIgnoreManager for ignoring apps and to StatReporter for events.
 * Every report carries the package name, its meta and its source from PackageUtils.
 */
package unnamed;

import com.tencent.tvmanager.modulesafe.activity.FindVirusActivity;

import java.util.ArrayList;

public class VirusPresenter extends BaseComponent {
    private AppIgnoreManager model;
    public VirusActionListener listener;

    public VirusPresenter(FindVirusActivity activity) {
        super(activity);
        model = new AppIgnoreManager(activity);
        listener = activity;
    }

    public void ignore(String pkgname) {
        // The write goes through AppIgnoreManager.ignoreApp, while isIgnoredApp reads the same
        // white-list store directly.
        model.ignoreApp(pkgname);
    }

    public boolean isIgnoredApp(String pkgname) {
        return model.isIgnored(pkgname);
    }

    /**
     * 上报打开事件
     */
    public void reportVirus(ArrayList<VirusInfo> apps) {
        // One event is sent per app in the list, so an empty list sends none.
        for (VirusInfo info : apps) {
            StatReporter.report(810012, buildReportParams(info.packageName));
        }
    }
    /**
     * 上报列表项点击
     */
    public void reportItemClick(String pkgName) {
        StatReporter.report(810014, buildReportParams(pkgName));
    }
    /**
     * 上报卸载
     */
    public void reportUninstall(String pkgName) {
        StatReporter.report(810015, buildReportParams(pkgName));
    }

    /**
     * 上报安全忽略
     */
    public void reportIgnore(String pkgName) {
        StatReporter.report(810016, buildReportParams(pkgName));
    }

    /**
     * Joins three parts with semicolons, so package a.b yields a.b, then its meta, then its
     * source, separated by two semicolons.
     */
    private String buildReportParams(String pkgName) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(pkgName);
        buffer.append(";");
        buffer.append(PackageUtils.getPackageMeta(context, pkgName));
        buffer.append(";");
        buffer.append(PackageUtils.getPackageSource(context, pkgName));
        return buffer.toString();
    }
}
