/*
 * Shows VirusInfo entries in a RecyclerView through the shared base adapter, whose items list this
 * class also edits and scans. Holders are built from item_virus_app and receive this adapter, so
 * they can reach the presenter and RecyclerView stored here.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.modulesafe.holder.VirusHolder;

public class VirusListAdapter extends BaseRecyclerAdapter<VirusInfo, VirusHolder> {

    private RecyclerView recyclerView;
    public VirusPresenter presenter;

    @Override
    protected void bindItem(int position, VirusHolder baseViewHolder, VirusInfo item, int itemType) {
        bindViewHolder(position, baseViewHolder, item, itemType);
    }

    @Override
    protected VirusHolder createViewHolder(Context context, ViewGroup viewGroup, int i) {
        return createVirusHolder(context, viewGroup, i);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setPresenter(VirusPresenter presenter) {
        this.presenter = presenter;
    }

    public VirusListAdapter(Context context) {
        super(context);
    }

    public void removeVirus(final String pkgName) {
        // Walks backwards so that removing an entry does not shift the entries still to be
        // checked. With A, B, A and pkgName A, index 2 and then index 0 are removed. Every match
        // goes, and a null pkgName throws.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (pkgName.equals(items.get(i).packageName)) {
                removeItem(i);
            }
        }
    }

    public boolean hasCheckedItem() {
        boolean result = false;
        for (VirusInfo item : items) {
            // State 1 means the entry is ticked, so a single ticked entry is enough to return
            // true.
            if (item.state == 1) {
                result = true;
                break;
            }
        }
        return result;
    }

    protected VirusHolder createVirusHolder(Context context, ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_virus_app, parent, false);
        return new VirusHolder(context, this, parent, v, viewType);
    }

    protected void bindViewHolder(int position, VirusHolder holder, VirusInfo item, int dragState) {
        holder.bindData(item);
    }
}
