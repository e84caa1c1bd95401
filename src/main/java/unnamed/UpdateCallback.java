package unnamed;

import Protocol.MConch.SoftUpdateInfo;

/**
 * Answer of UpdateManager.checkUpdate: result 0 when the server answered (info null when nothing
 * is newer than this app), another value when the check failed.
 */
public interface UpdateCallback {

    void onCheckResult(int result, SoftUpdateInfo info);
}
