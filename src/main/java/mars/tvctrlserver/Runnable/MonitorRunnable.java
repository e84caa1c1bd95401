package mars.tvctrlserver.Runnable;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.Charset;

import mars.tvctrlserver.Media.MediaCmd;
import mars.tvctrlserver.Media.MediaCtrl;

import unnamed.DeviceInfoCollector;
import unnamed.ServerConfig;
import unnamed.TvLogger;

/**
 * Receives the phone's media commands (MediaCmd text, one per UDP datagram) on the media port and
 * hands each to MediaCtrl. The port is the setting "media_port" (ServerConfig). A datagram that
 * can't be handled is dropped and the next one is read.
 */
public class MonitorRunnable implements Runnable {

    public static final String DEFAULT_PORT = "9527";

    private String logTag = "MonitorRunnable";
    private Context context;
    private DeviceInfoCollector collector;
    private volatile DatagramSocket socket;
    private volatile boolean stopped = false;

    /** A null collector means the one of the context. */
    public MonitorRunnable(Context context, DeviceInfoCollector collector, String from) {
        this.context = context.getApplicationContext();
        this.collector = collector != null ? collector : DeviceInfoCollector.getInstance(this.context);
        this.logTag = logTag + ":" + from;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            socket = new DatagramSocket(Integer.parseInt(ServerConfig.address("media_port", DEFAULT_PORT)));
            TvLogger.logInfo(logTag, "listen:" + socket.getLocalPort());
            while (!stopped) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                try {
                    String cmd = new String(packet.getData(), packet.getOffset(), packet.getLength(), UTF8);
                    MediaCtrl.getInstance(context, collector).doCmd(packet, cmd);
                } catch (Exception e) {
                    TvLogger.logError(logTag, "doCmd:" + e.toString());
                }
            }
        } catch (Exception e) {
            TvLogger.logError(logTag, "run:" + e.toString());
        }
        stop();
    }

    public void stop() {
        stopped = true;
        if (socket != null) {
            socket.close();
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** The header plus the longest data, at most 3 bytes a char in UTF-8. */
    private static final int BUFFER_SIZE = MediaCmd.LEN_CMD + MediaCmd.LEN_TYPE + MediaCmd.LEN_DATA
            + MediaCmd.DATA_LEN_MAX * 3;
}
