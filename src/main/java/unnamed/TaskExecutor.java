/*
 * Holds three lazily created thread pools, one for ServerTask work, one for MessageSendTask writes
 * and one for EventDispatchTask callbacks, so each kind of work queues separately. Each pool is
 * created on first use under the class lock and is created again after shutdownAll clears it.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public class TaskExecutor {

    private static volatile ThreadPoolExecutor taskExecutor;
    private static volatile ThreadPoolExecutor sendExecutor;
    private static volatile ThreadPoolExecutor dispatchExecutor;

    public static void executeTask(ServerTask task) {
        // Reads the volatile field once into a local and checks again under the lock, so two
        // threads never create two pools at once.
        ThreadPoolExecutor executor = taskExecutor;
        if (executor == null) {
            synchronized (TaskExecutor.class) {
                executor = taskExecutor;
                if (executor == null) {
                    // The pool size is twice the processor count, for example 8 threads on 4
                    // processors.
                    executor = taskExecutor = ThreadPoolFactory.newTaskExecutor(Runtime.getRuntime().availableProcessors() << 1);
                }
            }
        }
        executor.execute(task);
    }

    public static void executeSend(MessageSendTask task) {
        ThreadPoolExecutor executor = sendExecutor;
        if (executor == null) {
            synchronized (TaskExecutor.class) {
                executor = sendExecutor;
                if (executor == null) {
                    executor = sendExecutor = ThreadPoolFactory.newSendExecutor();
                }
            }
        }
        executor.execute(task);
    }


    public static void executeDispatch(EventDispatchTask task) {
        ThreadPoolExecutor executor = dispatchExecutor;
        if (executor == null) {
            synchronized (TaskExecutor.class) {
                executor = dispatchExecutor;
                if (executor == null) {
                    executor = dispatchExecutor = ThreadPoolFactory.newDispatchExecutor();
                }
            }
        }
        executor.execute(task);
    }

    /**
     * Uses the same class lock as pool creation; shutdownNow drops queued tasks and tries to
     * interrupt running ones, and the returned list of unrun tasks is discarded.
     */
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
