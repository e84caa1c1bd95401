/*
 * Hands out Glide request managers typed as ImageRequestManager for a Context, Activity or support
 * Fragment. Each cast holds only when Glide returns that type; otherwise it throws
 * ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Each overload casts Glide's result to ImageRequestManager. The Context form goes through
 * with(Context).
 */
public final class ImageManagers {
    @NonNull
    public static ImageRequestManager with(@NonNull Context context) {
        return (ImageRequestManager) Glide.with(context);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull Activity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }
}
