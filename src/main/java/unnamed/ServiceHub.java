package unnamed;

import android.content.Context;

import mars.tvctrlserver.Media.MediaCtrl;
import mars.tvctrlserver.Runnable.MonitorRunnable;

/**
 * Runs the UDP side of the casting player: MediaCtrl (bound to CtrlService, with its reply
 * thread) and the receiver thread on the media port. start() and stop() may be called again.
 */
public class ServiceHub {

    private static ServiceHub instance;

    private Context context;
    private DeviceInfoCollector collector;
    private MonitorRunnable monitor;

    private ServiceHub(Context context, DeviceInfoCollector collector) {
        this.context = context;
        this.collector = collector;
    }

    public static synchronized ServiceHub getInstance(Context context, DeviceInfoCollector collector) {
        if (instance == null) {
            instance = new ServiceHub(context, collector);
        }
        return instance;
    }

    public synchronized void start() {
        if (monitor != null && !monitor.isStopped()) {
            return;
        }
        // MediaCtrl binds CtrlService now, so that the first command finds the binder.
        MediaCtrl.getInstance(context, collector);
        monitor = new MonitorRunnable(context, collector, "ServiceHub");
        new Thread(monitor, "media.monitor").start();
    }

    public synchronized void stop() {
        if (monitor != null) {
            monitor.stop();
            monitor = null;
        }
    }
}
