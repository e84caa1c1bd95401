// Stand-in for TMSDK's update listener (tmsdk.common.module.update.IUpdateListener): the SDK is
// the maker's and can't be had. Called on the thread that runs UpdateManager.update.
package tmsdk.common.module.update;

public interface IUpdateListener {

    void onUpdateStarted();

    /** One entry done: code 0 when its file is downloaded and verified, -1 when not. */
    void onUpdateEvent(UpdateInfo info, int code);

    /** Download progress of one entry, 0-100. */
    void onProgressChanged(UpdateInfo info, int progress);

    void onUpdateCanceled();

    void onUpdateFinished();
}
