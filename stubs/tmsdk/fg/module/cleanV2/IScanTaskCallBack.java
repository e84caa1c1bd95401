// Stand-in for TMSDK's rubbish-scan callback (tmsdk.fg.module.cleanV2.IScanTaskCallBack): the SDK
// is the maker's and can't be had. Called on CleanManager's scanning thread.
package tmsdk.fg.module.cleanV2;

public interface IScanTaskCallBack {

    void onScanStarted();

    /** The scan entered a folder of the storage; progress 0-100 over all volumes. */
    void onDirectoryChange(String path, int progress);

    /** A piece of rubbish was found; the holder given at the end has it too. */
    void onRubbishFound(RubbishEntity rubbish);

    /** The scan was canceled; onScanFinished follows with what was found so far. */
    void onScanCanceled(RubbishHolder holder);

    /** Always the last call of a scan. */
    void onScanFinished(RubbishHolder holder);

    void onScanError(int code, RubbishHolder holder);
}
