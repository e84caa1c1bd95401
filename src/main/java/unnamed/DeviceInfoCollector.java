package unnamed;

import android.content.Context;

/**
 * Keeps the state of the phone's media session on this TV: the type of the last START and
 * whether its media is still running (cleared when a STOPED reply goes out).
 */
public class DeviceInfoCollector {

    private static DeviceInfoCollector instance;

    private volatile int mediaType = -1;
    private volatile boolean mediaStarted = false;

    private DeviceInfoCollector() {
    }

    public static synchronized DeviceInfoCollector getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoCollector();
        }
        return instance;
    }

    public void saveMediaStarted(int type, boolean started) {
        mediaType = type;
        mediaStarted = started;
    }

    public boolean isMediaStarted() {
        return mediaStarted;
    }

    public int getMediaType() {
        return mediaType;
    }
}
