package unnamed;

import android.content.Context;

public class CleanSettingsModel extends WeakActivityHolder {
    /**
     * The shared SharedPrefs singleton, the same store the other clean models use.
     */
    private SharedPrefs store = SharedPrefs.getInstance();

    public CleanSettingsModel(Context activity) {
        super(activity);
    }
}
