package com.tencent.tvmanager;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in server before the first test of the JVM, so every address the app reads
 * once (ServerConfig.SERVER_URL at class load) already points at it, whatever test runs first.
 */
public class StandInListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        StandIn.start();
    }
}
