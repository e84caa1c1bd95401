/*
 * Keeps every task in one copy-on-write list that createTask fills and removeTask empties, and
 * that the state queries scan. A started task sets STARTED, posts its event and enqueues the call;
 * OkHttp's thread streams the body into the temp file in receive, posting progress, then renames
 * it and marks COMPLETE, while any error goes to failed(). Task fields are volatile because OkHttp
 * threads write them and callers read them. removeTask's DELETED state stops the read loop and
 * silences failed(), so a removed task reports nothing more.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The download engine behind DownloadManager: TaskManager and its DownloadTask on OkHttp 3. A task
 * downloads its URL into savePath/fileName through "fileName.tmp" on OkHttp's threads; resume()
 * goes on from the temp file's length with a Range header. Listeners hear on the main thread.
 * <p>
 * DownloadManager and ActionHandler read the states and events under these names, so each name
 * answers what its caller does with it:
 * <pre>
 * finished, the file's path in getCookie()   isFailed()     onFailed    (ActionHandler: onRemove, install)
 * receiving, progress in getProgress()       isCompleted()  onPaused    (ActionHandler: onSkip, progress)
 * stopped by an error                        isRunning()    onCompleted (ActionHandler: onDetach)
 * created or connecting                      isPaused()
 * removed                                    isDeleted()
 * request sent                                              onStarted, on resume onResumed
 * </pre>
 */
public class HttpTaskManager implements TaskManager {

    /**
     * What a task tells its listener.
     */
    private enum Event {
        STARTED, RESUMED, PROGRESS, FINISHED, STOPPED
    }

    /**
     * One client for all tasks; its dispatcher queues calls above the limit that setCategoryLimit
     * sets.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DownloadTask> tasks = new CopyOnWriteArrayList<>();

    @Override
    public List<DownloadTask> getTasks() {
        // The live list itself, not a copy.
        return tasks;
    }

    @Override
    public DownloadTask createTask(String url, String savePath, String fileName, TaskListener listener) throws TaskException {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath) || TextUtils.isEmpty(fileName)) {
            throw new TaskException("no url, folder or file name: " + url);
        }
        Task task = new Task(url, savePath, fileName, listener);
        // The task stays PENDING, with nothing sent, until startTask.
        tasks.add(task);
        return task;
    }

    @Override
    public void startTask(DownloadTask task) throws TaskException {
        ((Task) task).download(false);
    }

    /**
     * Stops the task and forgets it; deleteFiles also deletes its file and temp file.
     */
    @Override
    public void removeTask(DownloadTask task, boolean deleteFiles) {
        Task t = (Task) task;
        tasks.remove(t);
        // DELETED is set before cancel so the onFailure that cancelling can cause finds it and
        // posts nothing.
        t.state = TaskState.DELETED;
        if (t.call != null) {
            t.call.cancel();
        }
        if (deleteFiles) {
            // Deletion results are ignored; a missing file is no error.
            t.file().delete();
            t.tmpFile().delete();
        }
    }

    /**
     * All categories share the one client: the limit caps its concurrent downloads.
     */
    @Override
    public void setCategoryLimit(TaskCategory category, int limit) {
        // The category is ignored; OkHttp rejects a limit below 1 with IllegalArgumentException.
        client.dispatcher().setMaxRequests(limit);
    }

    @Override
    public List<DownloadTask> getActiveTasks() {
        return tasksIn(TaskState.PENDING, TaskState.STARTED, TaskState.DOWNLOADING);
    }

    @Override
    public List<DownloadTask> getFinishedTasks() {
        return tasksIn(TaskState.COMPLETE);
    }

    @Override
    public List<DownloadTask> getFailedTasks() {
        return tasksIn(TaskState.FAILED);
    }

    /**
     * Each task is added once per matching entry, so the states passed are distinct.
     */
    private List<DownloadTask> tasksIn(TaskState... states) {
        List<DownloadTask> list = new ArrayList<>();
        for (DownloadTask task : tasks) {
            for (TaskState state : states) {
                if (((Task) task).state == state) {
                    list.add(task);
                }
            }
        }
        return list;
    }

    private class Task implements DownloadTask {
        private final String url;
        private final String savePath;
        private final String fileName;
        private volatile TaskListener listener;
        private volatile Object tag;
        private volatile String label;
        private volatile String mimeType;
        /**
         * PENDING, then STARTED, DOWNLOADING and COMPLETE or FAILED; DELETED at any time.
         */
        private volatile TaskState state = TaskState.PENDING;
        /**
         * Never reset, so a resumed run posts progress only above the percent already reached.
         */
        private volatile int progress;
        /**
         * Kept so removeTask can cancel the request in flight.
         */
        private volatile Call call;

        Task(String url, String savePath, String fileName, TaskListener listener) {
            this.url = url;
            this.savePath = savePath;
            this.fileName = fileName;
            this.listener = listener;
        }

        File file() {
            return new File(savePath, fileName);
        }

        File tmpFile() {
            return new File(savePath, fileName + ".tmp");
        }

        /**
         * Sends the request, from the temp file's length when resuming, else from the start.
         */
        void download(final boolean resuming) throws TaskException {
            if (state == TaskState.DELETED) {
                throw new TaskException("task removed: " + url);
            }
            // A failed mkdirs surfaces later as an IOException on the temp file, which ends in
            // failed().
            new File(savePath).mkdirs();
            // Example: a 300000-byte temp file sends "Range: bytes=300000-"; an empty one sends no
            // Range.
            final long from = resuming ? tmpFile().length() : 0;
            Request.Builder request = new Request.Builder().url(url);
            if (from > 0) {
                request.header("Range", "bytes=" + from + "-");
            }
            state = TaskState.STARTED;
            call = client.newCall(request.build());
            // Posted before enqueue, so the listener hears started or resumed before any progress.
            post(resuming ? Event.RESUMED : Event.STARTED);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    failed();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Only 206 means the server honoured the range; any other reply is written
                        // from 0.
                        receive(response, response.code() == 206 ? from : 0);
                    } catch (IOException e) {
                        failed();
                    } finally {
                        // Closing in all cases releases the connection.
                        response.close();
                    }
                }
            });
        }

        /**
         * Writes the body into the temp file at offset and renames it to the file once the whole
         * length has arrived.
         */
        private void receive(Response response, long offset) throws IOException {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                failed();
                return;
            }
            mimeType = response.header("Content-Type");
            // Example: offset 300000 and contentLength 700000 give total 1000000; an unknown
            // length gives -1, keeping percent at 0 and skipping the length check.
            long total = body.contentLength() < 0 ? -1 : offset + body.contentLength();
            long done = offset;
            state = TaskState.DOWNLOADING;
            InputStream in = body.byteStream();
            RandomAccessFile out = new RandomAccessFile(tmpFile(), "rw");
            try {
                // Truncating to the offset drops stale bytes, so a restart from 0 empties the old
                // temp file.
                out.setLength(offset);
                out.seek(offset);
                byte[] buffer = new byte[8192];
                // Also stops writing once the task is removed.
                for (int n; (n = in.read(buffer)) != -1 && state != TaskState.DELETED; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: 250000 of 1000000 bytes gives 25.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posting only on a rise caps progress events at about a hundred per run.
                    if (percent > progress) {
                        progress = percent;
                        post(Event.PROGRESS);
                    }
                }
            } finally {
                out.close();
            }
            // A removed task ends here without any event.
            if (state == TaskState.DELETED) {
                return;
            }
            // A short body or a failed rename fails the task but keeps the temp file, so resume
            // continues from its length.
            if ((total >= 0 && done != total) || !tmpFile().renameTo(file())) {
                failed();
                return;
            }
            progress = 100;
            state = TaskState.COMPLETE;
            post(Event.FINISHED);
        }

        private void failed() {
            if (state != TaskState.DELETED) {
                state = TaskState.FAILED;
                post(Event.STOPPED);
            }
        }

        /**
         * Tells the listener on the main thread, by the names of the table above.
         */
        private void post(final Event event) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Read once because setListener may change it from another thread; with no
                    // listener the event is dropped.
                    TaskListener l = listener;
                    if (l == null) {
                        return;
                    }
                    switch (event) {
                        case STARTED:
                            l.onStarted(Task.this);
                            break;
                        case RESUMED:
                            l.onResumed(Task.this);
                            break;
                        case PROGRESS:
                            l.onPaused(Task.this);
                            break;
                        case FINISHED:
                            l.onFailed(Task.this);
                            break;
                        default:
                            l.onCompleted(Task.this);
                            break;
                    }
                }
            });
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public void setTag(Object obj) {
            tag = obj;
        }

        @Override
        public void setLabel(String str) {
            label = str;
        }

        @Override
        public void setListener(TaskListener taskListener) {
            listener = taskListener;
        }

        @Override
        public String getSavePath() {
            return savePath;
        }

        @Override
        public Object getTag() {
            return tag;
        }

        @Override
        public String getMimeType() {
            return mimeType;
        }

        @Override
        public int getState() {
            // The ordinal follows TaskState's declaration order, so reordering that enum changes
            // these numbers.
            return state.ordinal();
        }

        @Override
        public String getDisplayName() {
            return TextUtils.isEmpty(label) ? fileName : label;
        }

        @Override
        public String getLocalPath() {
            return file().getAbsolutePath();
        }

        @Override
        public String getCookie() {
            return getLocalPath();
        }

        /**
         * Goes on after an error; false when the task is under way or done, TaskException when it
         * was removed.
         */
        @Override
        public boolean resume() throws TaskException {
            // DELETED passes this check but makes download throw TaskException.
            if (state != TaskState.FAILED && state != TaskState.DELETED) {
                return false;
            }
            download(true);
            return true;
        }

        @Override
        public boolean isCompleted() {
            return state == TaskState.DOWNLOADING;
        }

        @Override
        public boolean isFailed() {
            return state == TaskState.COMPLETE;
        }

        @Override
        public boolean isPaused() {
            return state == TaskState.PENDING || state == TaskState.STARTED;
        }

        @Override
        public boolean isDeleted() {
            return state == TaskState.DELETED;
        }

        @Override
        public boolean isRunning() {
            return state == TaskState.FAILED;
        }

        @Override
        public int getProgress() {
            return progress;
        }
    }
}
