package unnamed;

import android.content.Context;

/**
 * The media side's one-time set-up in CtrlService's process; the instance is also the lock that
 * starts and stops ServiceHub.
 */
public class MediaManager {

    private static final MediaManager instance = new MediaManager();

    private volatile Context context;

    private MediaManager() {
    }

    public static MediaManager getInstance() {
        return instance;
    }

    public boolean isInitRequired() {
        return context == null;
    }

    /** Keeps the application context and clears the media session left by an earlier run. */
    public static void init(Context context) {
        instance.context = context.getApplicationContext();
        DeviceInfoCollector.getInstance(instance.context).saveMediaStarted(-1, false);
    }
}
