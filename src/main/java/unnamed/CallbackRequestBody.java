/*
 * Wraps a request body so its bytes pass through a counting sink while being written, and reports
 * upload progress to an UploadProgressListener as a whole percent. Reports go through
 * RxHelper.execute and fire only when the percent changes. Each report carries the total byte
 * count and whether every byte has been written.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class CallbackRequestBody extends RequestBody {

    private RequestBody requestBody;
    private BufferedSink bufferedSink;
    private UploadProgressListener listener;

    public CallbackRequestBody(RequestBody requestBody, UploadProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counting sink is wrapped around each sink passed to writeTo, and its counters live
        // inside that sink.
        bufferedSink = Okio.buffer(wrapSink(sink));
        requestBody.writeTo(bufferedSink);
        // Flushing pushes the buffered tail into the counting sink, so the last bytes are counted
        // and reported.
        bufferedSink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {

            long totalBytes = 0; //需要上传的总字节数
            long bytesWritten = 0;
            int lastPercent = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is read on the first write only; 0 stands for not yet read.
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }

                bytesWritten += byteCount;
                // For example, 500 of 2000 bytes gives 0.25 × 100 = 25; the float factor keeps
                // 500/2000 from becoming 0 in long division.
                final int percent = (int) (bytesWritten * 1f / totalBytes * 100);
                // Because lastPercent starts at 0, 0 percent itself is never reported, and each
                // other percent is reported at most once per counting sink.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    RxHelper.execute(new ResultProvider<Void>() {
                        @Override
                        public Void get() {
                            return publishProgress();
                        }

                        public Void publishProgress() {
                            if (listener != null) {
                                listener.onProgress(lastPercent, totalBytes, bytesWritten == totalBytes);
                            }
                            return null;
                        }
                    });
                }
            }
        };
    }
}
