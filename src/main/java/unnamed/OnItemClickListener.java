package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click on an item of a BaseRecyclerAdapter list: the list, the item view and its position.
 */
public interface OnItemClickListener {

    void onItemClick(ViewGroup parent, View view, int position);
}
