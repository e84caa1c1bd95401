package unnamed;

/**
 * Download events, each identified by the task's URL.
 */
public interface TaskEventListener {
	
	public void onTaskCreated(String url);
	public void onTaskProgress(String url, int progress);
	public void onTaskRenamed(String url, String rename);
	public void onTaskFinished(String url);
}
