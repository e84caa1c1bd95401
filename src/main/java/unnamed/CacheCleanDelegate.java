/*
 * Forwards cache-clear requests, with their total size, to a CacheCleaner created once from the
 * inherited context after super(context) returns.
 */
package unnamed;

import android.content.Context;

public class CacheCleanDelegate extends BaseComponent {

    private CacheCleaner cacheCleaner = new CacheCleaner(context);


    public CacheCleanDelegate(Context context) {
        super(context);
    }

    /**
     * 清理缓存
     */
    public void clearCache(final long totalSize) {
        cacheCleaner.clearCache(totalSize);
    }

}
