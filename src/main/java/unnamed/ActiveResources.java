/*
 * Tracks resources in use by key through weak references, so that a resource no longer held
 * anywhere can be noticed and, if cacheable, handed back to the listener. activate registers a
 * reference tied to a ReferenceQueue and lazily starts one background thread that blocks on that
 * queue. When the collector enqueues a reference, the thread posts it to a main-looper Handler,
 * which calls cleanupReference on the main thread. setListener must run before any cacheable
 * reference is cleaned up, because cleanupReference calls the listener without a null check.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.bumptech.glide.util.Util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

final class ActiveResources {

    private final Handler handler =
            new Handler(
                    Looper.getMainLooper(),
                    new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            // Code 1 is the only message this callback handles, and it is the code
                            // cleanupLoop sends; any other message is left unhandled by returning
                            // false.
                            if (msg.what == 1) {
                                cleanupReference((ResourceWeakReference) msg.obj);
                                return true;
                            }
                            return false;
                        }
                    });

    /**
     * Holds at most one live reference per key; a second activate for the same key replaces the
     * earlier entry and releases it.
     */
    @VisibleForTesting
    final Map<Key, ResourceWeakReference> activeResources = new HashMap<>();

    private final boolean isCacheable;

    private Resource.ResourceListener listener;

    @Nullable
    private ReferenceQueue<Resource<?>> queue;

    @Nullable
    private Thread cleanupThread;

    @Nullable
    private volatile CleanupListener cleanupListener;

    private volatile boolean shutdown;

    ActiveResources(boolean isCacheable) {
        this.isCacheable = isCacheable;
    }

    void setListener(Resource.ResourceListener listener) {
        this.listener = listener;
    }

    void activate(Key key, Resource<?> resource) {
        ResourceWeakReference toPut = new ResourceWeakReference(
                key, resource, startCleanupThread(), isCacheable);

        ResourceWeakReference removed = activeResources.put(key, toPut);
        if (removed != null) {
            // Releasing drops the retained resource and clears the referent, so if the replaced
            // entry is ever cleaned up it produces no listener callback.
            removed.release();
        }
    }

    void deactivate(Key key) {
        ResourceWeakReference removed = activeResources.remove(key);
        if (removed != null) {
            removed.release();
        }
    }

    @Nullable
    Resource<?> get(Key key) {
        ResourceWeakReference activeRef = activeResources.get(key);
        if (activeRef == null) {
            return null;
        }

        Resource<?> active = activeRef.get();
        // A referent already collected but not yet handled by the cleanup thread is cleaned up
        // here synchronously, so get must also run on the main thread.
        if (active == null) {
            cleanupReference(activeRef);
        }
        return active;
    }

    void cleanupReference(@NonNull ResourceWeakReference ref) {
        Util.assertMainThread();
        activeResources.remove(ref.key);

        // Nothing goes back to the listener when the resource was not cacheable or no strong copy
        // was kept, as when retention is off or after release.
        if (!ref.isCacheable || ref.resource == null) {
            return;
        }

        Resource<?> newResource = new Resource<>(ref.resource, true, false);
        newResource.setResourceListener(ref.key, listener);

        listener.onResourceReleased(ref.key, newResource);
    }

    private ReferenceQueue<Resource<?>> startCleanupThread() {
        // The queue and thread are created on the first activate only; later calls reuse the same
        // queue.
        if (queue == null) {
            queue = new ReferenceQueue<>();
            cleanupThread =
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                                    cleanupLoop();
                                }
                            },
                            "glide-active-resources");
            cleanupThread.start();
        }
        return queue;
    }

    void cleanupLoop() {
        while (!shutdown) {
            try {
                // remove blocks until the collector enqueues a reference, which is then handed to
                // the main thread instead of being processed here.
                ResourceWeakReference ref = (ResourceWeakReference) queue.remove();
                handler.obtainMessage(1, ref).sendToTarget();
                CleanupListener current = cleanupListener;
                if (current != null) {
                    current.onCleared();
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns to the shutdown check instead of leaving
                // the loop.
                Thread.currentThread().interrupt();
            }
        }
    }

    @VisibleForTesting
    static final class ResourceWeakReference extends WeakReference<Resource<?>> {

        final Key key;

        final boolean isCacheable;

        @Nullable
        Resource2<?> resource;

        ResourceWeakReference(
                @NonNull Key key,
                @NonNull Resource<?> referent,
                @NonNull ReferenceQueue<? super Resource<?>> queue,
                boolean isActiveResourceRetentionAllowed) {
            super(referent, queue);
            this.key = Preconditions.checkNotNull(key);
            // A strong copy of the inner resource is kept only when the referent is cacheable and
            // retention is allowed, while isCacheable still records the referent's own flag.
            this.resource =
                    (referent.isCacheable() && isActiveResourceRetentionAllowed)
                            ? Preconditions.checkNotNull(referent.getResource()) : null;
            isCacheable = referent.isCacheable();
        }

        void release() {
            resource = null;
            clear();
        }
    }

    @VisibleForTesting
    interface CleanupListener {
        void onCleared();
    }
}
