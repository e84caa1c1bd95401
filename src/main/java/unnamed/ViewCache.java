/*
 * Keeps the item's root view next to a SparseArray of views keyed by int.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public final class ViewCache {

    private SparseArray<View> views = new SparseArray<>();

    private View rootView;

    public ViewCache(View view) {
        rootView = view;
    }

}
