/*
 * cleanByType stores its int argument through CacheUtils.saveWifiScore, run via
 * RxHelper.executeOnIo as a ResultProvider returning null.
 */
package unnamed;

import android.content.Context;

public class DataSetter extends WeakActivityHolder {

    public DataSetter(Context context) {
        super(context);
    }

    public void cleanByType(final int type) {
        RxHelper.executeOnIo(new ResultProvider<Void>() {
            @Override
            public Void get() {
                CacheUtils.saveWifiScore(type);
                return null;
            }
        });
    }
}
