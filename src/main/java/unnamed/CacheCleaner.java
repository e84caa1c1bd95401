/*
 * Hands CacheUtils.clearCache(totalSize) to RxHelper.executeOnIo as a ResultProvider that yields
 * null, since the work has no result.
 */
package unnamed;

import android.content.Context;

public class CacheCleaner extends WeakActivityHolder {

    public CacheCleaner(Context context) {
        super(context);
    }

    public void clearCache(final long totalSize) {
        RxHelper.executeOnIo(new ResultProvider<Void>() {
            @Override
            public Void get() {
                CacheUtils.clearCache(totalSize);
                return null;
            }
        });
    }
}
