/*
 * Fetches a URL's bytes as an InputStream through OkHttp for a DataFetcher caller. loadData
 * enqueues an asynchronous call, and the result arrives in onResponse or onFailure on OkHttp's
 * thread, which report to the stored callback. cleanup closes the stream and body and clears the
 * callback, so a response that arrives later is only closed. cancel aborts the call in flight.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.ResponseBody;

public class OkHttpFetcher implements Callback, DataFetcher<InputStream> {

    private final Call.Factory callFactory;
    private final GlideUrl glideUrl;
    private InputStream inputStream;
    private ResponseBody responseBody;
    private DataFetcher.DataCallback<? super InputStream> callback;
    private volatile Call call;

    public OkHttpFetcher(Call.Factory client, GlideUrl url) {
        this.callFactory = client;
        this.glideUrl = url;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = (new Request.Builder()).url(this.glideUrl.toStringUrl());

        for (Map.Entry<String, String> headerEntry : this.glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }

        Request request = requestBuilder.build();
        // The callback is stored before enqueue, so a response that arrives at once still finds
        // it.
        this.callback = callback;
        this.call = this.callFactory.newCall(request);
        this.call.enqueue(this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        if (Log.isLoggable("OkHttpFetcher", 3)) {
            Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }

        DataFetcher.DataCallback<? super InputStream> cb = this.callback;
        if (cb != null) {
            cb.onLoadFailed(e);
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        DataFetcher.DataCallback<? super InputStream> cb = this.callback;
        // A null callback means cleanup has already run, so the response is closed rather than
        // delivered.
        if (cb == null) {
            response.close();
            return;
        }
        this.responseBody = response.body();
        if (response.isSuccessful()) {
            // OkHttp reports -1 when the length is unknown; the stream is wrapped with that length
            // before it is handed over.
            long contentLength = Preconditions.checkNotNull(this.responseBody).contentLength();
            this.inputStream = ContentLengthInputStream.obtain(this.responseBody.byteStream(), contentLength);
            cb.onDataReady(this.inputStream);
        } else {
            // A status outside 2xx is reported as a failure carrying the server's message and
            // code.
            cb.onLoadFailed(new HttpException(response.message(), response.code()));
        }

    }

    @Override
    public void cleanup() {
        try {
            if (this.inputStream != null) {
                this.inputStream.close();
            }
        } catch (IOException ignored) {
        }

        if (this.responseBody != null) {
            this.responseBody.close();
        }

        this.callback = null;
    }

    @Override
    public void cancel() {
        // The volatile field is read once, so the null check and cancel act on the same call.
        Call local = this.call;
        if (local != null) {
            local.cancel();
        }

    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
