/*
 * Request body that forwards to another body while counting the bytes written through it. It posts
 * progress to a ProgressListener on the handler's thread at most once per interval, plus once when
 * the count reaches the content length. Each post copies the counters into the shared ProgressInfo
 * on that thread and then calls the listener.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    protected final RequestBody requestBody;
    protected final ProgressListener listener;
    protected final ProgressInfo progressInfo;
    protected Handler handler; //主线程处理进度更新
    protected int interval; //进度回调间隔时间，单位毫秒
    private BufferedSink sink;

    public ProgressRequestBody(Handler handler, RequestBody responseBody,
                               ProgressListener progressListener, int progressInterval) {
        this.requestBody = responseBody;
        this.listener = progressListener;
        this.handler = handler;
        this.interval = progressInterval;
        this.progressInfo = new ProgressInfo(System.currentTimeMillis());
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() {
        // -1 stands for an unknown length when the wrapped body throws while reporting it.
        long length = -1;
        try {
            length = requestBody.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The counting sink is built anew on each call, so a retried request writes to its own sink.
        this.sink = Okio.buffer(new CountingSink(sink));
        requestBody.writeTo(this.sink);
        this.sink.flush();
    }

    public final class CountingSink extends ForwardingSink {

        private long totalBytes = 0; //已经写入的字节总数
        private long lastUpdateTime = 0; //最后一次刷新的时间
        private long bytesSinceUpdate = 0;//上次回调后，新增的每次的数据字节

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // The length is read once on the first write; a length of -1 is stored and never
            // matches the count, so finished stays false.
            if (progressInfo.getContentLength() == 0) {
                progressInfo.setContentLength(contentLength());
            }

            totalBytes += byteCount;
            bytesSinceUpdate += byteCount;
            if (listener != null && handler != null) {
                long now = SystemClock.elapsedRealtime();
                // lastUpdateTime starts at 0 and elapsedRealtime counts from boot, so the first
                // write normally reports at once.
                boolean needProgressCallback = (now - lastUpdateTime) >= interval;
                // For example, with length 1000 written as 400, 400 and 200 bytes 50 ms apart: the
                // first write reports 400, the second is held, and the third reaches 1000 and
                // reports eachBytes 600 with finished true.
                if (needProgressCallback || (totalBytes == progressInfo.getContentLength())) {
                    // The counters are copied into finals so the posted task reports this write's
                    // values even if more bytes arrive before it runs.
                    final long bytes = bytesSinceUpdate;
                    final long total = totalBytes;
                    final long intervalTime = now - lastUpdateTime;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressInfo.setEachBytes(bytes);
                            progressInfo.setCurrentBytes(total);
                            progressInfo.setIntervalTime(intervalTime);
                            progressInfo.setFinished(total == progressInfo.getContentLength());
                            listener.onProgress(progressInfo);
                        }
                    });
                    lastUpdateTime = now;
                    bytesSinceUpdate = 0;
                }
            }
        }
    }
}
