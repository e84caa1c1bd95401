/*
 * Callbacks through which the presenter delivers the recent clean size and the per-app sizes.
 */
package unnamed;

import java.util.Map;

public interface RubbishCleanView {

    void onCacheSize(long size);

    void onAppSizes(Map<String, Long> result);

}
