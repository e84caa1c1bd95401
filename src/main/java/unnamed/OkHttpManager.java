/*
 * Lazily creates the app's single OkHttpClient holder. The client gets a 10-second connect
 * timeout, a request-logging network interceptor in debug builds, and the progress interceptor of
 * a registry. Callers fill that registry by URL key through addProgressListener and
 * removeProgressListener.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static OkHttpManager instance;
    private OkHttpClient client;
    private ProgressListenerRegistry progressListeners = new ProgressListenerRegistry();

    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    private OkHttpManager() {
        initClient();
    }

    public OkHttpClient getClient() {
        return client;
    }

    private void initClient() {
        try {
            final OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder();
            if (AppConfig.isDebug()) {
                okClientBuilder.addNetworkInterceptor(new LoggingInterceptor());
            }
            // Network interceptors run in the order they are added, so logging sees each request
            // before the progress interceptor rewrites it.
            client = okClientBuilder.connectTimeout(10, TimeUnit.SECONDS)
                    .addNetworkInterceptor(progressListeners.createInterceptor()).build();
        } catch (Exception e) {
            // Any failure while building the client is rethrown unchecked, so getInstance fails
            // with it.
            throw new RuntimeException(e);
        }
    }

    public void addProgressListener(String key, ProgressListener listener) {
        progressListeners.addResponseListener(key, listener);
    }

    public void removeProgressListener(String key) {
        progressListeners.removeResponseListener(key);
    }

    class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            final Request request = chain.request();

            if (AppConfig.isDebug()) {
                // chain.connection() is available here because this runs as a network interceptor.
                Log.d(AppConfig.TAG, String.format("Sending %s on %s%n%s",
                        request.toString(), chain.connection(), request.headers()));
            }

            return chain.proceed(request);
        }
    }
}
