/*
 * Decides, from the stored last clean time, whether a cleaning reminder is due.
 */
package unnamed;

import android.content.Context;

public class CleanReminderChecker extends BaseComponent {

    private LastCleanTimeReader timeReader;

    public CleanReminderChecker(Context context) {
        super(context);
        timeReader = new LastCleanTimeReader(context);
    }

    public boolean shouldRemind() {
        long lastCleanTime = timeReader.getLastCleanTime();
        // Zero counts as never cleaned; otherwise at least 1,800,000 ms (30 minutes) must have
        // passed, so a clean 10 minutes ago gives false.
        if (lastCleanTime == 0 || System.currentTimeMillis() - lastCleanTime >= 30 * 60 * 1000) {
            return true;
        }
        return false;
    }

}
