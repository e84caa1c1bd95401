/*
 * Android service that hands out one binder through which clients send commands and register two
 * callbacks: an activity-side IActCtrl and a media-side IMediaCtrlCallback. Commands with cmdType
 * 3001 go through dispatchCmd. It either forwards them to the registered IActCtrl or launches the
 * activity named in the service's "mediaAct" meta-data, passing the command as extras. Other
 * commands wait briefly for an IActCtrl and are then forwarded to it. Results reported through
 * cmdCallback are passed on to the registered IMediaCtrlCallback.
 */
package mars.tvctrlserver;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import mars.tvctrlserver.Runnable.MonitorRunnable;

import unnamed.DeviceInfoCollector;
import unnamed.MediaManager;
import unnamed.RecoveryThread;
import unnamed.ServiceHub;
import unnamed.TvLogger;

public class CtrlService extends Service {

    private String TAG = "CtrlService";

    private MediaManager mediaManager = null;
    private String mediaActivity = null;

    public CtrlService() {
    }

    public static final String SERVICE_VERSION = "1.4";

    /**
     * Remote calls on this binder arrive on binder threads, so they share actCtrl (volatile) and
     * activityStarting (guarded by the service's monitor).
     */
    public class CtrlBinder extends IServiceCtrl.Stub {
        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        @Override
        public String doCmd(int cmdType, int type, String param) throws RemoteException {
            TvLogger.logInfo(TAG, "doCmd:" + param);
            try {
                if (cmdType == 3001) {
                    dispatchCmd(type, param);
                    return null;
                } else {
                    // Give the activity a short moment to register its callback
                    if ((null == actCtrl) && (cmdType != 3011)) {
                        // Fifty Thread.sleep(1) rounds bound the wait to roughly 50 ms plus
                        // scheduling delay. An interrupted sleep skips the decrement, so that
                        // round is retried.
                        int i = 50;
                        do {
                            if (actCtrl != null) {
                                break;
                            }
                            try {
                                TvLogger.logError(TAG, "doCmd:wait:" + i);
                                Thread.sleep(1);
                                i--;
                            } catch (Exception e) {
                            }
                        } while (i > 0);
                    }
                    // Copying the volatile field once makes the null check and the call use the
                    // same reference, even if another thread clears it in between.
                    IActCtrl ctrl = actCtrl;
                    if (ctrl != null) {
                        ctrl.doCmd(cmdType, type, param);
                    } else {
                        TvLogger.logError(TAG, "doCmd:no actCtrl:" + cmdType);
                    }
                }

            } catch (DeadObjectException e) {
                // A dead remote activity is treated as unregistration, which starts recovery and
                // allows a fresh activity launch.
                registerActCtrl(null);
            } catch (Exception e) {
                TvLogger.logError(TAG, "doCmd:" + e.toString());
            }
            return null;
        }

        @Override
        public boolean registerActCtrl(IActCtrl mediaactCtrlCallback) {
            TvLogger.logInfo(TAG, "registerActCtrl:" + Thread.currentThread().getName());
            actCtrl = mediaactCtrlCallback;
            if (mediaactCtrlCallback == null) {
                new RecoveryThread(CtrlService.this).start();
                synchronized (CtrlService.this) {
                    activityStarting = false;
                }
            }
            return true;
        }

        @Override
        public void registerMediaCtrl(IMediaCtrlCallback mediaCtrlCallback)
                throws RemoteException {
            mediaCtrl = mediaCtrlCallback;
        }

        @Override
        public void cmdCallback(int actionType, int type, String cmdResult) {

            TvLogger.logInfo(TAG, "cmdCallback:" + Thread.currentThread().getName());
            try {
                getMediaCtrl(CtrlService.this).onCmdResult(actionType, type, cmdResult);
            } catch (Exception e) {
                TvLogger.logInfo(TAG, "cmdCallback:" + Thread.currentThread().getName() + "  " + e.toString());
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // MediaManager is a shared singleton, initialised here and again in onStartCommand
        // whenever isInitRequired reports it is needed.
        mediaManager = MediaManager.getInstance();
        if ((mediaManager.isInitRequired())) {
            MediaManager.init(CtrlService.this);
        }

        TvLogger.logInfo(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Locking on mediaManager serialises this ServiceHub start with the stop in stopService.
        synchronized (mediaManager) {
            ServiceHub.getInstance(getApplicationContext(),
                    DeviceInfoCollector.getInstance(getApplicationContext())).start();
        }
        if ((mediaManager.isInitRequired())) {
            MediaManager.init(CtrlService.this);
        }
        // mediaActivity is read once from the "mediaAct" meta-data. On any failure, such as
        // missing meta-data, it stays null and is retried on the next start; until then
        // dispatchCmd cannot launch the activity.
        if (mediaActivity == null) {
            try {
                ComponentName cn = new ComponentName(this, CtrlService.class);
                ServiceInfo info = getPackageManager().getServiceInfo(cn,
                        PackageManager.GET_META_DATA);
                mediaActivity = info.metaData.getString("mediaAct");
            } catch (Exception e) {

            }
        }

        // If the process is killed, the system does not recreate the service unless new start
        // requests are pending.
        return Service.START_NOT_STICKY;
    }

    /**
     * Runs a MonitorRunnable on a new thread with a null second argument; a failure to start it is
     * ignored.
     */
    public static void startCtrlService(final Context c, final String param) {
        try {
            new Thread(new MonitorRunnable(c, null, param)).start();
        } catch (Exception e) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        // One CtrlBinder is created lazily and returned for every bind, so all clients share the
        // same registered callbacks.
        if (null == mServiceCtrl) {
            mServiceCtrl = new CtrlBinder();
        }
        return mServiceCtrl;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean stopService(Intent name) {

        // Stops the ServiceHub under the same lock as onStartCommand, ignoring errors, before the
        // normal stop runs.
        synchronized (mediaManager) {
            try {
                ServiceHub.getInstance(null, null).stop();
            } catch (Exception e) {
            }
        }

        return super.stopService(name);
    }


    /**
     * Set when dispatchCmd claims an activity launch and reset only by registerActCtrl(null);
     * guarded by the service's monitor.
     */
    private boolean activityStarting = false;
    private volatile IActCtrl actCtrl = null; // actCtrl is
    // written from another
    // thread
    public CtrlBinder mServiceCtrl = null;
    private IMediaCtrlCallback mediaCtrl = null;

    // 指令类型

    private volatile int cmdType = 0;

    /**
     * Accepts only types 0 through 6 with a non-null param and returns "error" otherwise, null on
     * valid input. With an IActCtrl registered, the command is forwarded as cmdType 3001. Without
     * one, the first caller claims the launch and starts mediaActivity with extras TYPE and DATA.
     * Later callers before the IActCtrl registers are only logged.
     */
    private String dispatchCmd(int type, String param) {
        if (!((type == 1)
                || (type == 2)
                || (type == 3)
                || (type == 0) || (type == 4)
                || (type == 5) || (type == 6))) {
            return "error";
        }
        if (param == null) {
            return "error";

        }
        try {
            cmdType = type;
            IActCtrl ctrl = actCtrl;
            if (null == ctrl) {
                if (claimActivityStart()) {
                    Intent intent = new Intent(CtrlService.this,
                            Class.forName(mediaActivity));
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // service context, not from an activity.
                    intent.setFlags(intent.getFlags()
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("TYPE", type);
                    intent.putExtra("DATA", param);
                    startActivity(intent);
                    TvLogger.logInfo(TAG, "start:startActivity" + param);
                } else {
                    TvLogger.logInfo(TAG, "start:" + param);
                }
            } else {

                ctrl.doCmd(3001, type, param);
                TvLogger.logInfo(TAG, "start:doCmd" + param);
            }
        } catch (Exception e) {
            TvLogger.logInfo(TAG, "start:" + e.toString());
        }
        return null;
    }

    /**
     * Atomic check-and-set: returns true to a single caller until activityStarting is reset, and
     * false while mediaActivity is still unknown.
     */
    private synchronized boolean claimActivityStart() {
        if (activityStarting || null == mediaActivity) {
            return false;
        }
        activityStarting = true;
        return true;
    }

    /**
     * Static accessors expose private per-instance state; getMediaCtrl returns null until
     * registerMediaCtrl has been called.
     */
    public static IMediaCtrlCallback getMediaCtrl(CtrlService t) {
        return t.mediaCtrl;
    }

    public static String getTag(CtrlService t) {
        return t.TAG;
    }

    public static int getCmdType(CtrlService t) {
        return t.cmdType;
    }
}
