/*
 * getGuid reads the "guid" preference and, when it is empty, stores a random UUID stripped of its
 * dashes (32 hex characters); synchronized so two first calls can't store different ids.
 */
package unnamed;

import java.util.UUID;

/**
 * The device's GUID: made once per install and kept in SharedPrefs ("guid").
 */
public class DeviceId {

    private static DeviceId instance;

    public static synchronized DeviceId getInstance() {
        if (instance == null) {
            instance = new DeviceId();
        }
        return instance;
    }

    public synchronized String getGuid() {
        String guid = SharedPrefs.getInstance().getString("guid", "");
        if (guid.isEmpty()) {
            guid = UUID.randomUUID().toString().replace("-", "");
            SharedPrefs.getInstance().putString("guid", guid);
        }
        return guid;
    }
}
