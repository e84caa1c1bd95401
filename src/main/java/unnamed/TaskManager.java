/*
 * Contract for creating, starting and removing downloads and for listing them as all, active,
 * finished or failed tasks. createTask and startTask may throw TaskException.
 */
package unnamed;

import java.util.List;

public interface TaskManager {
    List<DownloadTask> getTasks();

    DownloadTask createTask(String url, String savePath, String fileName, TaskListener taskListener) throws TaskException;

    void startTask(DownloadTask DownloadTask) throws TaskException;

    void removeTask(DownloadTask DownloadTask, boolean z);

    void setCategoryLimit(TaskCategory taskCategory, int i);

    List<DownloadTask> getActiveTasks();

    List<DownloadTask> getFinishedTasks();

    List<DownloadTask> getFailedTasks();
}
