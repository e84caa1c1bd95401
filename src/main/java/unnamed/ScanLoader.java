/*
 * Runs cache set-up through RxHelper.executeOnIo, calling initCache before loadCache inside the
 * provider, and returns nothing to the activity it holds.
 */
package unnamed;

import com.tencent.tvmanager.modulenewmain.activity.NewMainActivity;

public class ScanLoader extends WeakActivityHolder {
    public ScanLoader(NewMainActivity activity) {
        super(activity);
    }

    public void startLoad() {
        RxHelper.executeOnIo(new ResultProvider() {
            @Override
            public Object get() {
                return runScan();
            }

            public Void runScan() {
                CacheUtils.initCache();
                CacheUtils.loadCache();
                return null;
            }
        });
    }
}
