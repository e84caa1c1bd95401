package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Long click on an item of a BaseRecyclerAdapter list; true when it is consumed.
 */
public interface OnItemLongClickListener {

    boolean onItemLongClick(ViewGroup parent, View view, int position);
}
