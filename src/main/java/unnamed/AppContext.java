package unnamed;

import android.content.Context;

import com.tencent.tvmanager.TvApp;

/**
 * What the remote-control commands share: the application context and the address of the phone
 * that is connected, which also tags (traces) the app lists sent to it.
 */
public class AppContext {

    private static AppContext instance;
    private String remoteHost;

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public Context getContext() {
        return TvApp.getAppContext();
    }

    public void setRemoteHost(String remoteHost) {
        this.remoteHost = remoteHost;
    }

    public String getTraceId() {
        return remoteHost;
    }
}
