package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Each overload casts ImageEngine's result to ImageRequestManager. The Context form goes through
 * withContext.
 */
public final class ImageManagers {
    @NonNull
    public static ImageRequestManager with(@NonNull Context context) {
        return (ImageRequestManager) ImageEngine.withContext(context);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull Activity activity) {
        return (ImageRequestManager) ImageEngine.with(activity);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull Fragment fragment) {
        return (ImageRequestManager) ImageEngine.with(fragment);
    }
}
