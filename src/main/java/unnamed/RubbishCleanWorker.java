/*
 * Relays clean-progress items from any thread to a Handler, using a thread of its own. Producers
 * call enqueue, and startWorker launches a thread running run. That thread takes items in order,
 * posts each as message 7 with the item under "RubbishCleanData", and waits 8 ms before the next.
 * An item of type 1000 ends the loop, and so does an interrupt.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;

public class RubbishCleanWorker implements Runnable {
    //阻塞队列
    private LinkedBlockingQueue<RubbishCleanItem> queue = new
            LinkedBlockingQueue();

    /**
     * 运行状态
     * */
    private volatile boolean running;
    /**
     * 消息源
     */
    private Handler handler;

    public RubbishCleanWorker() {

    }

    /**
     * Set this before items are queued: an item taken while the handler is null is removed and not
     * delivered.
     */
    public void setHandler(Handler value) {
        handler = value;
    }

    public void enqueue(RubbishCleanItem value) {
        try {
            queue.put(value);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public boolean isQueueEmpty() {
        return queue.isEmpty();
    }


    /**
     * Each call starts another thread that reads the same queue.
     */
    public void startWorker() {
        synchronized (this) {
            Thread t = new Thread(this);
            t.start();
            running = true;
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                RubbishCleanItem item = queue.take();
                if (item == null) {
                    break;
                }
                if (item.type == 1000) {
                    TvLogger.printConsole("RubbishCleanWorker quit");
                    //跳出此线程
                    running = false;
                    break;
                }
                if (handler != null) {
                    Message msg = handler.obtainMessage(7);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("RubbishCleanData", item);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    // The 8 ms pause paces messages sent to the Handler.
                    Thread.sleep(8);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            synchronized (this) {
                running = false;
            }


        }
    }
}
