// Stand-in for TMSDK's context holder (tmsdk.common.TMSDKContext): the SDK is the maker's and
// can't be had. Nothing in the app initialises the SDK, so the application context is taken
// from the platform's current application whenever a manager needs it.
package tmsdk.common;

import android.content.Context;

public final class TMSDKContext {

    private TMSDKContext() {
    }

    public static boolean isInitialized() {
        return getApplicationContext() != null;
    }

    /** The running application, or null before it exists. */
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
