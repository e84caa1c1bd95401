/*
 * Keeps a Context and, when that Context is an Activity, a weak reference to it; for any other
 * Context, activityRef stays null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class WeakActivityHolder {
    protected WeakReference<Activity> activityRef;
    protected Context context;

    public WeakActivityHolder(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            activityRef = new WeakReference<Activity>((Activity) context);
        }
    }
}
