/*
 * Reads the cache size from CacheUtils on the caller's thread. A full clear goes to
 * RxHelper.executeOnIo as a ResultProvider that returns no value.
 */
package unnamed;

import android.content.Context;

public class CacheSizeManager extends WeakActivityHolder {

    public CacheSizeManager(Context context) {
        super(context);
    }

    public int getCacheSize() {
        return CacheUtils.getCacheSize();
    }

    public void clearAllCache() {
        RxHelper.executeOnIo(new ResultProvider<Void>() {
            @Override
            public Void get() {
                CacheUtils.clearAllCache();
                return null;
            }
        });
    }
}
