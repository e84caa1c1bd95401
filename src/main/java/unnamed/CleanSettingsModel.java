package unnamed;

import android.content.Context;

public class CleanSettingsModel extends WeakActivityHolder {
    /**
     * The shared CleanPrefs singleton, the same store the other clean models use.
     */
    private CleanPrefs store = CleanPrefs.getInstance();

    public CleanSettingsModel(Context activity) {
        super(activity);
    }
}
