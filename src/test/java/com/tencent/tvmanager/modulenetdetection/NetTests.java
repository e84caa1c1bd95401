package com.tencent.tvmanager.modulenetdetection;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Test helpers for the network screens: the connection the device reports, and time passing for
 * the app's worker threads (real time) and its main looper (Robolectric's clock) together.
 */
final class NetTests {

    private NetTests() {
    }

    /** Lets the worker threads run for about ms while the main looper follows. */
    static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Clicks the view, then lets ButterKnife's click debouncing reset. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A connected Wi-Fi network (gateway "a.b.c.d", or null for none), or no network at all. */
    static void network(boolean connected, String gateway) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(!connected ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DhcpInfo dhcp = new DhcpInfo();
        if (gateway != null) {
            String[] parts = gateway.split("\\.");
            for (int i = 3; i >= 0; i--) {
                dhcp.gateway = (dhcp.gateway << 8) | Integer.parseInt(parts[i]);
            }
        }
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }
}
