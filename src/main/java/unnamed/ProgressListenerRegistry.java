/*
 * Keeps URL-keyed progress listeners and provides an OkHttp interceptor that wraps request and
 * response bodies in counting bodies for those URLs. A URL may carry a key after "::". The
 * interceptor moves that key into an identificationKey header on the way out, then rebuilds
 * url::key on the way back, so a listener registered under the full string finds its response.
 * Callbacks reach the main thread through a Handler created when the first listener is added. The
 * response map is read and written under a lock on the class object, which all instances share.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ProgressListenerRegistry {

    private Map<String, ProgressListener> requestListeners = null;
    private Map<String, ProgressListener> responseListeners = null;
    private Handler handler = null;
    /**
     * Minimum gap, in milliseconds, between two progress callbacks from one body.
     */
    private int interval = 100; // 回调进度，更新数据的间隔时间

    private Request interceptRequest(Request request) {
        if (request != null) {
            //url中带有"::"时，前半部分作为真正的请求地址，后半部分作为identificationKey放入请求头
            String url = request.url().toString();
            if (url.contains("::")) {
                String[] urlKey = url.split("::");
                if (urlKey != null && urlKey.length == 2) {
                    request = request.newBuilder()
                            .url(urlKey[0])
                            .header("identificationKey", urlKey[1])
                            .build();
                }
            }
            if (request.body() != null && requestListeners != null && requestListeners.containsKey(url)) {
                ProgressListener requestListener = requestListeners.get(url);
                request = request.newBuilder()
                        .method(request.method(), new ProgressRequestBody(handler, request.body(), requestListener, interval))
                        .build();
            }
        }

        return request;
    }

    private Response interceptResponse(Response response) {
        if (response != null && response.body() != null
                && response.request() != null && (response.request().url() != null)) {
            // The URL read here is the rewritten one, so the header key is appended to rebuild the
            // string used at registration.
            String responseUrl = response.request().url().toString();
            String key = response.request().headers().get("identificationKey");
            if (!TextUtils.isEmpty(key)) {
                responseUrl += "::" + key;
            }
            ProgressListener responseListener = null;
            synchronized (ProgressListenerRegistry.class) {
                if (responseListeners != null) {
                    responseListener = responseListeners.get(responseUrl);
                }
            }
            if (responseListener != null) {
                response = response.newBuilder()
                        .body(new ProgressResponseBody(handler, response.body(), responseListener, interval))
                        .build();
            }
        }
        return response;
    }

    private void ensureHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public Interceptor createInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The request is rewritten before it proceeds and the response is wrapped after it
                // returns, so both directions pass through this one interceptor.
                return interceptResponse(chain.proceed(interceptRequest(chain.request())));
            }
        };
    }

    public void addResponseListener(String url, ProgressListener listener) {
        if (!TextUtils.isEmpty(url) && listener != null) {
            synchronized (ProgressListenerRegistry.class) {
                // The handler is created under the same lock before the listener is stored, so by
                // the time a response listener can be found the handler exists.
                ensureHandler();
                if (responseListeners == null) {
                    // A WeakHashMap holds its String keys weakly, so an entry stays only while the
                    // key string is strongly reachable elsewhere.
                    responseListeners = new WeakHashMap<>();
                }
                responseListeners.put(url, listener);
                if (AppConfig.isDebug()) {
                    Log.d(AppConfig.TAG, "addResponseListener::" + url
                            + "--size = " + responseListeners.size());
                }
            }
        }
    }

    public void removeResponseListener(String url) {
        // An absent or empty map removes nothing; it is read under the lock, as WeakHashMap
        // changes itself even on size().
        synchronized (ProgressListenerRegistry.class) {
            if (responseListeners != null && responseListeners.size() != 0) {
                responseListeners.remove(url);
                if (AppConfig.isDebug()) {
                    Log.d(AppConfig.TAG, "removeResponseListener::" + url
                            + "--size = " + responseListeners.size());
                }
            }
        }
    }
}
