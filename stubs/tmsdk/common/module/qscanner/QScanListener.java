// Stand-in for TMSDK's virus-scan listener (tmsdk.common.module.qscanner.QScanListener): the SDK
// is the maker's and can't be had. Callers subclass it; every call comes on the scanning thread.
package tmsdk.common.module.qscanner;

import java.util.List;

public abstract class QScanListener {

    public void onScanStarted(int scanType) {
    }

    /** index runs from 1 to total. */
    public void onScanProgress(int scanType, int index, int total, QScanResultEntity result) {
    }

    public void onScanCanceled(int scanType) {
    }

    public void onScanError(int scanType) {
    }

    /** Every scanned app, flagged or not. */
    public void onScanFinished(int scanType, List<QScanResultEntity> results) {
    }
}
