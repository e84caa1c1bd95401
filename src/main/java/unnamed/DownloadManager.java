/*
 * Starts downloads through one shared task manager and reuses earlier work where it can. If the
 * file is already in the download directory, or a known task has the same key, the request is
 * reported or resumed instead of downloaded again. The lazily built singleton creates the device
 * info, task manager and download directory once, when it is constructed. startDownload first
 * checks the local file, then scans the existing tasks, and creates and starts a new task only
 * when neither check applies.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.tvmanager.TvApp;

import java.io.File;

public class DownloadManager {

    private static volatile DownloadManager instance;

    private DownloadDeviceInfo deviceInfo = new DownloadDeviceInfo(TvApp.getAppContext(),"uuid","channelId");

    private TaskManager taskList = TaskListFactory.createTaskManager(deviceInfo);

    private String downloadDir = StoragePaths.getDownloadDir();

    private DownloadManager() {

    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the lock stops two threads from each constructing one.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始下载
     */
    public void startDownload(DownloadRequest task, DownloadCallbackAdapter listener) {
        if (task == null || TextUtils.isEmpty(task.getUrl())) {
            return;
        }

        // 检测本地文件是否已存在
        String fileName = task.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            // With no name given, the file is named by the MD5 of the unique key. Type 1, the
            // DownloadRequest default, also gets ".apk", so a default request for URL u is saved
            // as md5(u).apk.
            fileName = Md5Util.md5(task.getUniqueKey());
            if (task.getType() == 1) {
                fileName += ".apk";
            }
        }
        String localFilePath = downloadDir + "/" + fileName;
        // A file already on disk counts as finished: progress is set to 100, and onSkip then
        // onRemove fire without any task being created. The listener must be non-null here.
        if (!TextUtils.isEmpty(localFilePath) && new File(localFilePath).exists()) {
            task.setFilePath(localFilePath);
            task.setProgress(100);
            listener.onSkip(task);
            listener.onRemove(task);
            return;
        }

        // 检测下载列表
        for (DownloadTask dt : this.taskList.getTasks()) {
            // A task matches when its getUrl equals the request's unique key (URL plus optional
            // suffix).
            if (task.getUniqueKey().equals(dt.getUrl())) {
                if (dt.isFailed()) {
                    String cookie = dt.getCookie();
                    // A failed task whose cookie names an existing file is treated as a finished
                    // download, in the same way as the local-file check above.
                    if (!TextUtils.isEmpty(cookie) && new File(cookie).exists()) {
                        task.setFilePath(cookie);
                        task.setProgress(100);
                        listener.onSkip(task);
                        listener.onRemove(task);
                        return;
                    } else {
                        // Otherwise the task is removed with its files and the scan goes on to later
                        // tasks.
                        this.taskList.removeTask(dt, true);
                        continue;
                    }
                }

                // A paused task only gets the new listener and is left paused.
                if (dt.isPaused()) {
                    dt.setListener(listener);
                    return;
                }

                if (dt.isCompleted()) {
                    //继续上报下载进度
                    listener.onEnter(task);
                    dt.setListener(listener);
                    return;
                }

                // Running or deleted tasks get the listener and a resume. A TaskException is only
                // printed, and the request is not retried as a new task.
                if (dt.isRunning() || dt.isDeleted()) {
                    try {
                        dt.setListener(listener);
                        dt.resume();
                    } catch (TaskException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }

        // 创建开始下载
        try {
            // No usable match was found, so a new task is created. The label holds the unique key
            // and the tag holds the request, so later lookups and callbacks can reach it.
            DownloadTask dt = this.taskList.createTask(task.getUrl(),
              StoragePaths.getDownloadDir(), fileName, listener);
            dt.setLabel(task.getUniqueKey());
            dt.setTag(task);
            this.taskList.startTask(dt);
        } catch (TaskException e) {
            e.printStackTrace();
        }
    }
}
