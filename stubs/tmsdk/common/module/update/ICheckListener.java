// Stand-in for TMSDK's update-check listener (tmsdk.common.module.update.ICheckListener): the SDK
// is the maker's and can't be had. Called on the thread that runs UpdateManager.check.
package tmsdk.common.module.update;

public interface ICheckListener {

    void onCheckStarted();

    /** A check failed with this code (UpdateManager.check gives -1); onCheckFinished follows. */
    void onCheckEvent(int code);

    void onCheckCanceled();

    /** The server's answer; null when the check failed. */
    void onCheckFinished(CheckResult result);
}
