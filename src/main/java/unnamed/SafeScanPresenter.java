/*
 * Supports the security scan screen. It expands a resource array into resource ids, and it prunes
 * scan results in place, dropping packages on CleanRecordModel's whitelist and this app's own
 * package.
 */
package unnamed;

import android.content.res.TypedArray;

import com.tencent.tvmanager.modulemain.activity.SafeActivity;

import java.util.ArrayList;
import java.util.List;

public class SafeScanPresenter extends BaseComponent {

    private CleanRecordModel appLister;

    public SafeScanPresenter(SafeActivity activity) {
        super(activity);
        appLister = new CleanRecordModel(activity);
    }

    /**
     * 读取资源数组中的各项资源 id
     */
    public int[] getResourceIds(int textViewResourceId) {

        // Entries that are not resource references become -1; recycle() is called after the copy,
        // so the TypedArray must not be used afterward.
        TypedArray ta = context.getResources().obtainTypedArray(textViewResourceId);
        int textViewLen = ta.length();
        int[] textViewResourceIds = new int[textViewLen];
        for (int i = 0; i < textViewLen; i++) {
            textViewResourceIds[i] = ta.getResourceId(i, -1);
        }
        ta.recycle();
        return textViewResourceIds;
    }


    @Override
    public void release() {
    }

    /**
     * 去掉已有记录的应用和本应用自身
     */
    public void removeInstalled(ArrayList<VirusInfo> infos) {

        List<InstalledApp> whiteList = appLister.getSecurityWhiteList();
        String mainProcName = PackageUtils.getPackageName(context);
        ArrayList<VirusInfo> listAppa = new ArrayList<>();

        if (infos != null && infos.size() > 0) {

            if (whiteList != null) {
                // Each result is kept only if its packageName matches no whitelist entry, a nested
                // scan costing results × whitelist comparisons.
                for (int i = 0; i < infos.size(); i++) {

                    VirusInfo VirusInfo = infos.get(i);
                    boolean isWhiteListed = false;
                    String packageName = VirusInfo.packageName;
                    for (int j = 0; j < whiteList.size(); j++) {
                        if (packageName.equals(whiteList.get(j).getPackageName())) {
                            isWhiteListed = true;
                            break;
                        }
                    }
                    if (!isWhiteListed) {
                        listAppa.add(VirusInfo);
                    }
                }
            }
            // Only the first entry with this app's own package name is removed; the loop stops
            // after one removal.
            for (int i = 0; i < listAppa.size(); i++) {
                if (mainProcName.equals(listAppa.get(i).packageName)) {
                    listAppa.remove(i);
                    break;
                }
            }

        }
        // The caller's list is rewritten in place, so anything else holding the same list sees the
        // filtered contents.
        infos.clear();
        infos.addAll(listAppa);
    }

}
