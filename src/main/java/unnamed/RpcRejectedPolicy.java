/*
 * Rejection handler that logs the pool name together with the pool's sizes, task counts and
 * shutdown state.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public class RpcRejectedPolicy extends ThreadPoolExecutor.AbortPolicy {

    private String poolName;

    public RpcRejectedPolicy(String poolName) {
        this.poolName = poolName;
    }

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        String msg = String.format("RpcServer[ Thread Name: %s, Pool Size: %d (active: %d, core: %d, max: %d, largest: %d), Task: %d (completed: %d), Executor status:(isShutdown:%s, isTerminated:%s, isTerminating:%s)]",
                this.poolName, executor.getPoolSize(), executor.getActiveCount(), executor.getCorePoolSize(), executor.getMaximumPoolSize(),
                executor.getLargestPoolSize(),
                executor.getTaskCount(), executor.getCompletedTaskCount(),
                executor.isShutdown(), executor.isTerminated(), executor.isTerminating());
        TvLogger.printConsole(msg);
    }
}
