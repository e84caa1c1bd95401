package unnamed;

/**
 * Download events, each identified by the task's name.
 */
public interface TaskEventListener {
	
	public void onDownloadFailed(String taskName);
	public void onTaskProgress(String taskName, int progress);
	public void onDownloadSucceeded(String taskName, String apkPath);
	public void onDownloadStarted(String taskName);
}
