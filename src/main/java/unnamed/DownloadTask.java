/*
 * Contract for one download: URL, paths, MIME type, cookie, display name, a state code and
 * progress value, status checks, a caller-held tag and listener, and resume, which may throw
 * TaskException.
 */
package unnamed;

public interface DownloadTask {
    String getUrl();

    void setTag(Object obj);

    void setLabel(String str);

    void setListener(TaskListener taskListener);

    String getSavePath();

    Object getTag();

    String getMimeType();

    int getState();

    String getDisplayName();

    String getLocalPath();

    String getCookie();

    boolean resume() throws TaskException;

    boolean isCompleted();

    boolean isFailed();

    boolean isPaused();

    boolean isDeleted();

    boolean isRunning();

    int getProgress();
}
