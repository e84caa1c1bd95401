/*
 * Receives upload progress as a whole percent, with the total byte count and whether the upload is
 * complete.
 */
package unnamed;

public interface UploadProgressListener {

    void onProgress(final int percent, final long total, final boolean finished);
}
