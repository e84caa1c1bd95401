/*
 * RecyclerView adapter over a list of items that leaves holder creation and binding to subclasses.
 * Each holder gets the click listeners when it is created. On each bind the item is looked up by
 * position and passed, with its view type, to bindItem.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<M, VH extends BaseViewHolder> extends RecyclerView.Adapter {

    protected Context context = null;
    /**
     * Owned by the adapter: setItems copies into this list rather than keeping the caller's list.
     */
    protected List<M> items = new ArrayList<>();
    protected OnItemClickListener itemListener;
    protected OnItemLongClickListener holderListener;

    public BaseRecyclerAdapter(Context context) {
        super();
        this.context = context;
    }

    protected abstract VH createViewHolder(Context context, ViewGroup parent, int viewType);

    protected abstract void bindItem(int position, VH holder, M item, int itemType);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the slot rather than the item in it.
        return position;
    }

    public VH createHolder(ViewGroup parent, int viewType) {
        final VH holder = createViewHolder(context, parent, viewType);
        // Listeners are handed over only here, so setItemListener must be called before holders
        // are created for them to receive it.
        holder.setOnItemClickListener(this.itemListener);
        holder.setOnItemLongClickListener(holderListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders made by createViewHolder.
        bindHolder((VH) holder, position);
    }

    public void bindHolder(VH holder, int position) {
        final M item = getItem(position);

        bindItem(position, holder, item, getItemViewType(position));
    }

    public void setItemListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public M getItem(int position) {
        return items.get(position);
    }

    public List<M> getItems() {
        return items;
    }

    public void setItems(List<M> ms) {
        // A null list keeps the current items but still refreshes the whole view.
        if (ms != null) {
            items.clear();
            items.addAll(ms);
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // A position outside the list throws from remove before any notification is sent.
        items.remove(position);
        notifyItemRemoved(position);
    }
}
