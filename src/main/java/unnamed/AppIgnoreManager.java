/*
 * Records packages in the shared security white list and answers whether one is listed. Both
 * methods use the same store singleton, and ignoreApp does its write inside a provider handed to
 * RxHelper.executeOnIo.
 */
package unnamed;

import android.content.Context;

public class AppIgnoreManager extends WeakActivityHolder {
    public AppIgnoreManager(Context activity) {
        super(activity);
    }

    public void ignoreApp(final String packageName) {
        // The provider's get returns the null from doIgnore, so nothing but the white-list write
        // comes of this call.
        RxHelper.executeOnIo(new ResultProvider() {
            @Override
            public Object get() {
                return doIgnore();
            }

            public Void doIgnore() {
                SecurityWhiteListStore.getInstance().add(packageName);
                return null;
            }
        });
    }

    public boolean isIgnored(final String packageName) {
        return SecurityWhiteListStore.getInstance().isInWhiteList(packageName);
    }
}
