/*
 * Wraps a CacheSizeManager built in the constructor and passes size reads and full cache clears
 * through unchanged.
 */
package unnamed;

import android.content.Context;

public class CacheSizeDelegate extends BaseComponent {

    private CacheSizeManager sizeLoader;


    public CacheSizeDelegate(Context context) {
        super(context);
        sizeLoader = new CacheSizeManager(context);
    }

    public int getCacheSize() {
        return sizeLoader.getCacheSize();
    }

    public void clearCache() {
        sizeLoader.clearAllCache();
    }

}
