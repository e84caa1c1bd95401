// Plain stand-in for the Halley platform service (com.tencent.halley), the maker's SDK that can't
// be had: a Service holding the platform object that unnamed's platform tasks drive. Nothing in
// the built app starts it.
package com.tencent.halley.common.platform.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PlatformService extends Service {

    /** What the platform tasks call on the object they set here. */
    public interface Platform {
        void setEventSink(Object sink);

        void init();

        void setAccount(String account);

        void setDebugMode(boolean enabled);

        void setNetworkOnly(boolean enabled);

        void clearAccount(String account);

        void removeAccount(String account);

        void stop();

        void flush();
    }

    private Platform platform;

    public static void a(PlatformService service, Platform platform) {
        service.platform = platform;
    }

    public static Platform a(PlatformService service) {
        return service.platform;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
