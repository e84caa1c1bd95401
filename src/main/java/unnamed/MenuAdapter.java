/*
 * RecyclerView adapter that inflates one menu row layout per item and binds each MenuItem to a
 * MenuHolder. It also toggles the items' checked and highlighted flags, refreshing the list after
 * each change.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.modulemain.holder.MenuHolder;

public class MenuAdapter extends BaseRecyclerAdapter<MenuItem, MenuHolder> {

    public MenuAdapter(Context context) {
        super(context);
    }

    @Override
    protected MenuHolder createViewHolder(final Context context, ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).
                inflate(R.layout.item_main_menu, parent, false);
        MenuHolder holder = new MenuHolder(context, this, parent, view, viewType);
        return holder;
    }

    @Override
    @SuppressWarnings(value="unchecked")
    protected void bindItem(int position, MenuHolder holder, MenuItem item, int itemCount) {
        holder.bindData(item);
    }

    /**
     * Marks every item unchecked and redraws the whole list; enableItemFocus does the reverse.
     */
    public void disableItemFocus() {
        for(MenuItem item : getItems()){
            item.checked = false;
        }
        notifyDataSetChanged();
    }

    public void enableItemFocus() {
        for(MenuItem item : getItems()){
            item.checked = true;
        }
        notifyDataSetChanged();
    }

    /**
     * 高亮显示
     */
    public void focusItem(int highlightPosition) {
        // Sets highlighted only when highlightPosition is inside the list, and refreshes just that
        // row. Out-of-range or negative positions change nothing, and other items keep any
        // highlight they had.
        boolean hasChanged = false;
        if (getItems() != null) {
            for(int i = 0; i < getItems().size(); i++){
                if (i == highlightPosition) {
                    getItems().get(highlightPosition).highlighted = true;
                    hasChanged = true;
                    break;
                }
            }

            if (hasChanged) {
                notifyItemChanged(highlightPosition);
            }
        }

    }
}
