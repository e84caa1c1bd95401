/*
 * Reads the stored last clean time from CacheUtils on the caller's thread.
 */
package unnamed;

import android.content.Context;

public class LastCleanTimeReader extends WeakActivityHolder {

    public LastCleanTimeReader(Context context) {
        super(context);
    }

    public long getLastCleanTime() {
        return CacheUtils.getLastCleanTime();
    }
}
