/*
 * Thin static wrapper that resolves a string resource through the given Context.
 */
package unnamed;

import android.content.Context;

public class ResourceUtil {

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
