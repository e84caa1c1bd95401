/*
 * Base for SDK modules created with a Context. The singleton type comes from an optional delegate,
 * and isSdkReady gates work on SDK initialization and its switch.
 */
package unnamed;

import android.content.Context;

import tmsdk.common.TMSDKContext;

public abstract class ModuleBase {

    public static final int TYPE_AUTO = 0;
    public static final int TYPE_FOREVER = 1;
    public static final int TYPE_ONCE = 2;

    private ModuleBase delegate;

    public abstract void onCreate(Context context);

    public int getSingletonType() {
        // Without a delegate this returns 0, which is TYPE_AUTO.
        return this.delegate != null ? this.delegate.getSingletonType() : 0;
    }

    protected <ImplType extends ModuleBase> void setDelegate(ImplType delegate) {
        this.delegate = delegate;
    }

    protected static final boolean isSdkReady() {
        return TMSDKContext.isInitialized() && !SdkSwitch.isDisabled();
    }
}
