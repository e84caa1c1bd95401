/*
 * Lazily builds and caches one IBinder per provider, and offers empty lifecycle hooks that
 * subclasses may override. Two providers compare equal when they have the same concrete class.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class BinderProvider {

    private IBinder binder;

    /**
     * Synchronized so that concurrent first calls still run createBinder only once.
     */
    public synchronized IBinder getBinder() {
        if (this.binder == null) {
            this.binder = this.createBinder();
        }
        return this.binder;
    }

    public abstract IBinder createBinder();

    public void onAttach(Context context) {
    }

    public void onIntent(Intent intent) {
    }

    public void onDestroy() {
    }

    @Override
    public final boolean equals(Object obj) {
        return obj != null && obj.getClass() == this.getClass();
    }
}
