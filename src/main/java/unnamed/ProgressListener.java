/*
 * Callback that receives the shared ProgressInfo each time a transfer reports progress.
 */
package unnamed;

public interface ProgressListener {
    void onProgress(ProgressInfo progressInfo);
}
