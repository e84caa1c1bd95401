// Stand-in for TMSDK's manager registry (tmsdk.common.creator.ManagerCreatorC): the SDK is the
// maker's and can't be had. One instance per manager class, made on first request.
package tmsdk.common.creator;

import java.util.HashMap;
import java.util.Map;

public final class ManagerCreatorC {

    private static final Map<Class<?>, Object> MANAGERS = new HashMap<>();

    private ManagerCreatorC() {
    }

    public static synchronized <T> T getManager(Class<T> type) {
        Object manager = MANAGERS.get(type);
        if (manager == null) {
            try {
                manager = type.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no manager " + type.getName(), e);
            }
            MANAGERS.put(type, manager);
        }
        return type.cast(manager);
    }
}
