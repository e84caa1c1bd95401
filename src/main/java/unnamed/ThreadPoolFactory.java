package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pools of the remote-control server: commands, sends (one thread, so a phone gets its
 * replies in order) and connection events (one thread, in order).
 */
public class ThreadPoolFactory {

    public static ThreadPoolExecutor newTaskExecutor(int threads) {
        return newExecutor("rpc.task", threads);
    }

    public static ThreadPoolExecutor newSendExecutor() {
        return newExecutor("rpc.send", 1);
    }

    public static ThreadPoolExecutor newDispatchExecutor() {
        return newExecutor("rpc.dispatch", 1);
    }

    private static ThreadPoolExecutor newExecutor(String name, int threads) {
        return new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name, true),
                new RpcRejectedPolicy(name));
    }
}
