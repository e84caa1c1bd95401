/*
 * Finds this process's name by matching its pid among the running app processes. It returns ""
 * when the service, the list or a match is missing.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {

    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> runningProcessInfos = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, so that case is checked before iterating.
        if (runningProcessInfos == null) {
            return "";
        }
        int currentPID = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningProcessInfos) {
            if (appProcess.pid == currentPID) {
                return appProcess.processName;
            }
        }
        return "";
    }
}
