/*
 * Response body that counts bytes as they are read from the wrapped body and posts progress to a
 * ProgressListener on the handler's thread. A report goes out when the interval has passed, when
 * the count reaches the content length, or when read returns -1 at the end of the stream.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    protected final ResponseBody originalBody; //原始数据。
    protected final ProgressListener listener; //监控回调接口
    protected final ProgressInfo progressInfo; //更新数据实体类
    private BufferedSource wrappedBody; //装饰后的数据流

    protected Handler handler; //主线程处理进度更新
    protected int interval; //进度回调间隔时间，单位毫秒

    public ProgressResponseBody(Handler handler, ResponseBody originalBody,
                                ProgressListener progressListener, int progressInterval) {
        this.originalBody = originalBody;
        this.listener = progressListener;
        this.handler = handler;
        this.interval = progressInterval;
        this.progressInfo = new ProgressInfo(System.currentTimeMillis());
    }

    @Override
    public MediaType contentType() {
        return originalBody.contentType();
    }

    @Override
    public long contentLength() {
        return originalBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapper is built once and cached, so repeated source() calls share one stream and
        // one set of counters.
        if (wrappedBody == null) {
            wrappedBody = Okio.buffer(wrapSource(originalBody.source()));
        }
        return wrappedBody;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {

            private long totalBytes = 0; //已经读取的字节总数
            private long lastUpdateTime = 0; //最后一次刷新的时间
            private long bytesSinceUpdate = 0;//上次回调后，新增的每次的数据字节

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // The length is read on the first read while it is still 0; an unknown length of
                // -1 is kept, so finished never becomes true.
                if (progressInfo.getContentLength() == 0) {
                    progressInfo.setContentLength(contentLength());
                }

                // -1 marks the end of the stream and adds nothing to the counts.
                totalBytes += bytesRead != -1 ? bytesRead : 0;
                bytesSinceUpdate += bytesRead != -1 ? bytesRead : 0;
                if (listener != null && handler != null) {
                    long now = SystemClock.elapsedRealtime();
                    boolean needProgressCallback = (now - lastUpdateTime) >= interval;
                    // With a known length, the last bytes can report twice: once when the count
                    // reaches the length, and again when the next read returns -1, that second
                    // report carrying eachBytes -1.
                    if (needProgressCallback || bytesRead == -1 || (totalBytes == progressInfo.getContentLength())) {
                        final long bytes = bytesSinceUpdate;
                        final long total = totalBytes;
                        final long intervalTime = now - lastUpdateTime;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                //已经读完，再次读取就是-1了
                                progressInfo.setEachBytes(bytesRead == -1 ? -1 : bytes);
                                progressInfo.setCurrentBytes(total);
                                progressInfo.setIntervalTime(intervalTime);
                                // finished needs both the end of the stream and a count equal to
                                // the length, so a body cut short never reports finished.
                                progressInfo.setFinished(bytesRead == -1 && total == progressInfo.getContentLength());
                                listener.onProgress(progressInfo);
                            }
                        });
                        lastUpdateTime = now;
                        bytesSinceUpdate = 0;
                    }
                }
                return bytesRead;
            }
        };
    }
}
