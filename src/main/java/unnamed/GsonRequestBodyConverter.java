/*
 * Serialises a value to JSON with Gson, URL-encodes the text as UTF-8 and sends it as a body
 * labelled application/json.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset charsetUtf8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        String content = gson.toJson(value);
        String valuesUTF8 = content;
        // An empty string is sent as it is; otherwise, for example, {"a":1} becomes
        // %7B%22a%22%3A1%7D.
        if (!TextUtils.isEmpty(valuesUTF8)) {
            valuesUTF8 = URLEncoder.encode(valuesUTF8, "UTF-8");
        }
        RequestBody body = RequestBody.create(mediaType, valuesUTF8);

        return body;
    }
}
