/*
 * Base for helpers that keep a Context; subclasses override release to free their resources.
 */
package unnamed;

import android.content.Context;

public abstract class BaseComponent {

    protected Context context;

    public BaseComponent(Context context) {
        this.context = context;
    }

    /**
     * 释放资源
     */
    public void release() {
    }
}
