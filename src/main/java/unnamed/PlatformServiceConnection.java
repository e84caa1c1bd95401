/*
 * Binds to PlatformService and gives callers a blocking connect. connect starts and binds the
 * service, then waits on a latch that either binding callback releases. It reports whether a
 * usable interface arrived. The flag and latch are volatile because the callbacks write them and
 * connect reads them.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.halley.common.platform.service.PlatformService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class PlatformServiceConnection implements ServiceConnection {
    public PlatformServiceAidl service;
    private volatile boolean connected = false;
    private volatile CountDownLatch latch = new CountDownLatch(1);

    public final boolean connect(int i) {
        // A fresh latch is made only when not connected. When already connected, the old latch was
        // counted down in onServiceConnected, so await returns at once and connect returns true.
        if (!this.connected) {
            this.latch = new CountDownLatch(1);
        }
        if (startAndBind()) {
            try {
                // Waits at most 5000 ms. A timeout or interrupt is ignored, and the connected flag
                // alone decides the result.
                this.latch.await(5000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }
            if (this.connected) {
                return true;
            }
            // On failure the binding is undone and the interface cleared, and any error from
            // unbindService is swallowed.
            try {
                AppContext.getContext().unbindService(this);
                this.service = null;
            } catch (Throwable th) {
            }
        }
        return false;
    }

    private boolean startAndBind() {
        boolean z = false;
        Intent intent = new Intent(AppContext.getContext(), PlatformService.class);
        try {
            // A null result means no matching service was found, so binding is skipped. An
            // exception here is swallowed and binding is still tried.
            if (AppContext.getContext().startService(intent) == null) {
                return false;
            }
        } catch (Throwable th) {
        }
        try {
            // Flag 1 is Context.BIND_AUTO_CREATE. A false result or an exception makes connect
            // return false without waiting.
            z = AppContext.getContext().bindService(intent, this, 1);
        } catch (Throwable th2) {
        }
        return z;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.service = PlatformServiceAidl.PlatformServiceStub.asInterface(iBinder);
        // connected is set only for a non-null interface, but the latch is released either way so
        // connect stops waiting.
        if (this.service != null) {
            this.connected = true;
        }
        this.latch.countDown();
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        this.service = null;
        this.connected = false;
        this.latch.countDown();
    }
}
