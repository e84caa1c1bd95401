/*
 * Reads a whole response body as a string, closing the body in every case.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public class StringResponseBodyConverter implements Converter<ResponseBody, String> {

    @Override
    public String convert(ResponseBody value) throws IOException {
        try {
            String valuesUTF8 = value.string();
            if (!TextUtils.isEmpty(valuesUTF8)) {
            }
            return valuesUTF8;
        } finally {
            // Runs even when string() throws, so the body is closed on every path.
            value.close();
        }
    }
}
