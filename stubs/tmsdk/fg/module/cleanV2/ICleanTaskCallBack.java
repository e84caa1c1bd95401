// Stand-in for TMSDK's rubbish-clean callback (tmsdk.fg.module.cleanV2.ICleanTaskCallBack): the
// SDK is the maker's and can't be had. Called on CleanManager's cleaning thread.
package tmsdk.fg.module.cleanV2;

public interface ICleanTaskCallBack {

    void onCleanStarted();

    /** progress: the share of the holder's bytes deleted so far, 0-100; path: the last deleted. */
    void onCleanProcessChange(int progress, String path);

    void onCleanCanceled();

    void onCleanFinished();

    void onCleanError(int code);
}
