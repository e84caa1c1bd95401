/*
 * Encodes a string as UTF-8 bytes and sends them as a body labelled application/json.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Converter;

public class StringRequestBodyConverter implements Converter<String, RequestBody> {

    private static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset charsetUtf8 = Charset.forName("UTF-8");

    @Override
    public RequestBody convert(String value) throws IOException {
        if (!TextUtils.isEmpty(value)) {
        }
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), charsetUtf8);
        writer.write(value);
        // Closing the writer flushes its encoder into the buffer, so readByteString must come
        // after it to see all the bytes.
        writer.close();
        RequestBody body = RequestBody.create(mediaType, buffer.readByteString());
        return body;
    }
}
