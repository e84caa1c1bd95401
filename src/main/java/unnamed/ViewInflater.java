/*
 * Inflates a layout resource with the context's LayoutInflater; when attachToRoot is true and root
 * is non-null, the view returned is root itself.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewInflater {


    /**
     * 加载布局 View
     */
    public static View inflate(Context context, @LayoutRes int resource, ViewGroup root, boolean attachToRoot) {

        return LayoutInflater.from(context).inflate(resource, root, attachToRoot);
    }

}
