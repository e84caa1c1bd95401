package unnamed;

/**
 * Creates the download engine's task manager. The engine downloads by URL alone and needs nothing
 * from the device info.
 */
public class TaskListFactory {

    public static TaskManager createTaskManager(DownloadDeviceInfo deviceInfo) {
        return new HttpTaskManager();
    }
}
