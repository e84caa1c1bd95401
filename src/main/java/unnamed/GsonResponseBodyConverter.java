/*
 * Reads a response body as one string, logs it in debug builds, and parses it with Gson into the
 * type Retrofit asked for.
 */
package unnamed;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final Type responseType;

    GsonResponseBodyConverter(Gson gson, Type responseType) {
        this.gson = gson;
        this.responseType = responseType;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() loads the whole body into memory, so the same text serves both for logging and
        // for parsing.
        String content = value.string();
        if (content != null && AppConfig.isDebug()) {
            Log.d(AppConfig.TAG, content);
        }
        return gson.fromJson(content, responseType);
    }
}
