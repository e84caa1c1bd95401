package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Tags of the apps that phones had downloaded and installed on the TV (the download type of the
 * request), by trace id and package. The phone sees them in the app list; "" when none.
 */
public class AppTraceStore {

    private static volatile AppTraceStore instance;

    private AppTraceStore() {
    }

    public static AppTraceStore getInstance() {
        if (instance == null) {
            synchronized (AppTraceStore.class) {
                if (instance == null) {
                    instance = new AppTraceStore();
                }
            }
        }
        return instance;
    }

    public String getTag(String traceId, String packageName) {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(traceId + "/" + packageName, "");
    }

    public void putTag(String traceId, String packageName, String tag) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(traceId + "/" + packageName, tag).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = AppContext.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences("app_trace", Context.MODE_PRIVATE);
    }
}
