/*
 * Runs a send loop on its own thread. It blocks on the queue, sends each packet to the address
 * that packet carries, and then reads back the text it just sent. An interrupt ends the loop,
 * whether the loop check sees it or the blocking take throws it, and the socket is closed on the
 * way out.
 */
package mars.tvctrlserver.Runnable;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import mars.tvctrlserver.Media.MediaCmd;

import unnamed.DeviceInfoCollector;
import unnamed.TvLogger;

/**
 * Sends the replies that MediaCtrl queues on packetQueue, in order, from one socket. A STOPED
 * reply tells the collector that the phone's media has ended.
 */
public class ResponseRunnable implements Runnable {

    /**
     * Producers put fully addressed packets here; the queue is unbounded, so they never block,
     * while take() in run blocks this thread until a packet arrives.
     */
    public BlockingQueue<DatagramPacket> packetQueue = new LinkedBlockingQueue<DatagramPacket>();
    public String logTag = "ResponseRunnable";

    private DeviceInfoCollector collector;

    public ResponseRunnable(Context context, DeviceInfoCollector collector) {
        this.collector = collector;
    }

    @Override
    public void run() {
        DatagramSocket socket = null;
        try {
            // The no-argument constructor binds any free local port, so replies leave from that
            // port.
            socket = new DatagramSocket();
            while (!Thread.currentThread().isInterrupted()) {
                // An interrupt while waiting throws InterruptedException, which the outer catch
                // logs, ending the loop.
                DatagramPacket packet = packetQueue.take();
                // A failed send or decode is logged and the loop moves on to the next packet.
                try {
                    socket.send(packet);
                    String reply = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
                    if (MediaCmd.getCmd(reply) == MediaCmd.MESSAGE_STOPED) {
                        collector.saveMediaStarted(MediaCmd.getCmdType(reply), false);
                    }
                } catch (Exception e) {
                    TvLogger.logError(logTag, "send:" + e.toString());
                }
            }
        } catch (Exception e) {
            TvLogger.logError(logTag, "run:" + e.toString());
        }
        // socket is still null only when creating it failed.
        if (socket != null) {
            socket.close();
        }
    }
}
