/*
 * Gson conversion helpers. Each call builds a new default Gson, so calls share no instance or
 * configuration.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtil {

    public static <T> T fromJson(String json, Type typeOfT) {
        return createGson().fromJson(json, typeOfT);
    }

    public static String toJson(Object obj) {
        return createGson().toJson(obj);
    }

    public static Gson createGson() {
        GsonBuilder gb = new GsonBuilder();
        return gb.create();
    }
}
