package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public class TaskExecutor {

    private static volatile ThreadPoolExecutor taskExecutor;
    private static volatile ThreadPoolExecutor sendExecutor;
    private static volatile ThreadPoolExecutor dispatchExecutor;

    public static void executeTask(ServerTask task) {
        if (taskExecutor == null) {
            synchronized (TaskExecutor.class) {
                if (taskExecutor == null) {
                    taskExecutor = ThreadPoolFactory.newTaskExecutor(Runtime.getRuntime().availableProcessors() << 1);
                }
            }
        }
        taskExecutor.execute(task);
    }

    public static void executeSend(MessageSendTask task) {
        if (sendExecutor == null) {
            synchronized (TaskExecutor.class) {
                if (sendExecutor == null) {
                    sendExecutor = ThreadPoolFactory.newSendExecutor();
                }
            }
        }
        sendExecutor.execute(task);
    }


    public static void executeDispatch(EventDispatchTask task) {
        if (dispatchExecutor == null) {
            synchronized (TaskExecutor.class) {
                if (dispatchExecutor == null) {
                    dispatchExecutor = ThreadPoolFactory.newDispatchExecutor();
                }
            }
        }
        dispatchExecutor.execute(task);
    }

    public static synchronized void shutdownAll() {
        if (taskExecutor != null) {
            taskExecutor.shutdownNow();
            taskExecutor = null;
        }
        if (sendExecutor != null) {
            sendExecutor.shutdownNow();
            sendExecutor = null;
        }
        if (dispatchExecutor != null) {
            dispatchExecutor.shutdownNow();
            dispatchExecutor = null;
        }
    }
}
