/*
 * Relays scan-progress items to a Handler using its own thread, in the same pattern as
 * RubbishCleanWorker. Items are queued with enqueue, and start launches a thread that takes them
 * in order. Each is posted as message 14 under "RubbishScanData", followed by an 8 ms pause. A
 * type 1000 item or an interrupt ends the loop. isRunning exposes that state, and clearQueue drops
 * pending items.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;

public class RubbishScanWorker implements Runnable {

    //消息源
    private Handler handler;
    //阻塞队列
    private LinkedBlockingQueue<RubbishScanItem> queue = new LinkedBlockingQueue();
    //运行状态
    private volatile boolean running;

    public RubbishScanWorker() {

    }

    /**
     * Set this before items are queued: an item taken while the handler is null is removed and not
     * delivered.
     */
    public void setHandler(Handler value) {
        handler = value;
    }

    public void enqueue(RubbishScanItem value) {
        try {
            queue.put(value);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * True from start until a type 1000 item or an interrupt ends the loop.
     */
    public boolean isRunning() {

        synchronized (this) {

            return running;
        }
    }

    public boolean isQueueEmpty() {
        return queue.isEmpty();
    }

    /**
     * Also drops any queued type 1000 item, so the thread then keeps waiting for another one.
     */
    public void clearQueue() {
        queue.clear();
    }

    /**
     * Each call starts another thread that reads the same queue.
     */
    public void start() {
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
                RubbishScanItem item = queue.take();
                if (item == null) {
                    break;
                }
                if (item.type == 1000) {
                    running = false;
                    TvLogger.printConsole("RubbishScanWorker quit");
                    break;
                }
                if (handler != null) {
                    // Message 14 marks scan progress; the clean worker uses 7 in the same pattern.
                    Message msg = handler.obtainMessage(14);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("RubbishScanData", item);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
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
