/*
 * ThreadFactory that names threads prefix-0, prefix-1 and so on, and can mark them as daemon
 * threads.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named thread factory
 */
public class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCounter = new AtomicInteger();
    private final String namePrefix;
    private final boolean daemon;
    private ThreadGroup group;

    /**
     * Create a new instance.
     *
     * @param prefix Naming prefix
     * @param daemon If the threads should be daemon threads
     */
    public NamedThreadFactory(String prefix, boolean daemon) {
        this.daemon = daemon;
        namePrefix = prefix;
        SecurityManager s = System.getSecurityManager();
        // The thread group is fixed at construction: the security manager's group if one is
        // installed, otherwise the constructing thread's group.
        group = ((s == null) ? Thread.currentThread().getThreadGroup() :
                s.getThreadGroup());
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        StringBuilder threadName = new StringBuilder();
        threadName.append(namePrefix).append("-").append(threadCounter.getAndIncrement());
        // Stack size 0 leaves the JVM default; without the daemon flag, the new thread inherits
        // the creating thread's daemon status.
        Thread thread = new Thread(group, runnable, threadName.toString(), 0);
        if (daemon) {
            thread.setDaemon(true);
        }
        return thread;
    }
}
