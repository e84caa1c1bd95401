package com.tencent.tvmanager;

import standin.StandInServer;

/**
 * Starts the stand-in backend server (stubs/standin) once per JVM on a free port and points the
 * app's addresses (unnamed.ServerConfig keys, system properties tvmanager.*) at it; a property
 * that is already set stays. Uploaded logs land in System.getProperty("standin.uploads").
 */
public final class StandIn {

    private StandIn() {
    }

    /**
     * Returns the server's base URL, "http://127.0.0.1:&lt;port&gt;/". The URL is kept in a system
     * property, so Robolectric sandboxes with their own copies of this class share one server.
     */
    public static synchronized String start() {
        String base = System.getProperty("standin.base");
        if (base != null) {
            return base;
        }
        try {
            base = "http://127.0.0.1:" + StandInServer.start(0) + "/";
        } catch (java.io.IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        System.setProperty("standin.base", base);
        set("server", base);
        set("update_server", base);
        set("speedtest_url", base + "msoft/misc/QQDoctor.apk");
        set("diag_test_url", base + "misc/test.apk");
        set("partner_video_app_url", base + "apk/video_app.apk");
        set("partner_tv_video_url", base + "apk/tv_video.apk");
        set("guide_video_base", base + "links/");
        set("dns_ping_host", "127.0.0.1");
        set("portal_host", "localhost");
        return base;
    }

    private static void set(String key, String value) {
        if (System.getProperty("tvmanager." + key) == null) {
            System.setProperty("tvmanager." + key, value);
        }
    }
}
