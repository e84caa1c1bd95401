/*
 * Binds a list of AppItem to cells inflated from item_app_manager, showing each app's icon, name
 * and formatted size. Clicks and long clicks go to an optional ItemListener along with the row's
 * position. The list is kept by reference, so the caller changes it and then notifies the adapter
 * itself.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;

import java.util.List;

/**
 * App manager grid: icon, name and size of each app; a click or long click reports the row.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

    private Context context;
    private List<AppItem> items;
    /**
     * Null until setItemListener is called, and taps are ignored while it is null.
     */
    private ItemListener itemListener;

    public AppAdapter(Context context, List<AppItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * May be set or replaced at any time, because the click handlers read the field on each tap
     * rather than when the row was bound.
     */
    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, int position) {
        AppItem item = items.get(position);
        holder.iconView.setImageDrawable(item.getIcon());
        holder.nameView.setText(item.getName());
        holder.sizeView.setText(StorageUtil.formatSize(item.getSize()));
        // The handlers are rebound on every bind and read holder.getLayoutPosition() at tap time,
        // not the bound position, so a row that has moved since binding reports where it is now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemListener != null) {
                    itemListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                }
                // Returning false leaves the long click unconsumed, so the view may also deliver a
                // normal click, and with it onItemClick, when the press ends.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the three child views once per inflated cell, so binding does not search the view tree
     * again.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView sizeView;

        AppViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.app_item_icon);
            nameView = (TextView) view.findViewById(R.id.app_item_name);
            sizeView = (TextView) view.findViewById(R.id.app_item_size);
        }
    }

    public interface ItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
