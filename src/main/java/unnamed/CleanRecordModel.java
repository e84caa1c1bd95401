/*
 * Activity-held model whose one query returns the installed-app whitelist kept by the
 * SecurityWhiteListStore singleton.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class CleanRecordModel extends WeakActivityHolder {
    private SharedPrefs store = SharedPrefs.getInstance();

    public CleanRecordModel(Context activity) {
        super(activity);
    }

    public List<InstalledApp> getSecurityWhiteList() {
        List<InstalledApp> whiteList = SecurityWhiteListStore.getInstance().getWhiteList();
        return whiteList;
    }
}
