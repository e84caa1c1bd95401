/*
 * Shows a short Toast unless the shared static enabled flag has been set to false.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static boolean enabled = true;

    public static void showToast(Context context, CharSequence text) {
        if (enabled) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
