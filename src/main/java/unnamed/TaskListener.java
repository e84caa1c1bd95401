/*
 * Callback contract for download events. Every method receives the DownloadTask concerned, one per
 * lifecycle step such as added, started, progress, paused, completed, failed or deleted.
 */
package unnamed;

public interface TaskListener {
    void onAdded(DownloadTask task);

    void onCancelled(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onDeleted(DownloadTask task);

    void onFailed(DownloadTask task);

    void onPaused(DownloadTask task);

    void onProgress(DownloadTask task);

    void onResumed(DownloadTask task);

    void onRetry(DownloadTask task);

    void onStarted(DownloadTask task);

    void onStateChanged(DownloadTask task);

    void onUpdated(DownloadTask task);

    void onWaiting(DownloadTask task);
}
