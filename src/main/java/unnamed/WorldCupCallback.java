/*
 * Delivers match entries built from tips back to the screen that asked for them.
 */
package unnamed;

import java.util.List;

public interface WorldCupCallback {
    void onInfoLoaded(List<WorldCupMatch> infoList);
}
