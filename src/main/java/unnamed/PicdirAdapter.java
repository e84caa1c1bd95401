/*
 * Lists image folders as rows, each built from one entry of a map from a folder path to its
 * DiskSpaceInfo.ImageRecord items. Each row shows the folder name, the image count and the first
 * image's bitmap. Rows are addressed by walking the map's entry set to the n-th entry, so
 * getGroup, bindGroupItem, the click handler and removeGroup all rely on the iteration order
 * staying the same between calls. Focus darkens or restores the thumbnail through a colour-matrix
 * offset and also restyles the title, while the scroll listener and the one-shot focus request
 * work as in the other list adapters. A click looks the group up again and passes its map entry to
 * the ItemClickListener.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.tvmanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PicdirAdapter extends RecyclerView.Adapter {
    /**
     * Maps a folder path to its images; its size is the row count, and row n is the n-th entry in
     * iteration order.
     */
    HashMap<String, ArrayList<DiskSpaceInfo.ImageRecord>> groupMap;

    private String tag = "PicdirAdapter";
    private RecyclerView recyclerView;
    private ItemClickListener itemClickListener = null;
    private boolean selectionMode = false;
    /**
     * Defaults to false, so the row at focusPosition takes focus on its first bind.
     */
    private boolean needsInitialFocus;
    private boolean scrollPending = false;
    private int scrollStep = (int) DisplayUtil.scale(200.0F, 0);
    private int focusPosition = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        CountViewHolder holder = (CountViewHolder) recyclerViewHolder;
        bindGroupItem(holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createItemHolder(viewGroup, type);
    }

    //构造函数
    public PicdirAdapter(ArrayList<Object> groups, ItemClickListener listener, int position) {
        super();
        // Only the first element of groups is used, and it must be this map type; an empty list
        // gives an empty map and no rows.
        if (!(groups.isEmpty())) {
            groupMap = (HashMap<String, ArrayList<DiskSpaceInfo.ImageRecord>>) groups.get(0);
        } else {
            groupMap = new HashMap<>();
        }
        itemClickListener = listener;
        focusPosition = position;
    }

    //滑动到邻座
    public void scrollToNeighbor(CountViewHolder holder) {
        int pos = holder.getAdapterPosition();
        // Looks two groups ahead, then one, and returns at the last group; a missing view ahead
        // scrolls 50 px forward, otherwise a missing view two behind scrolls 10 px back, which
        // includes negative indexes near the start.
        int index = pos + 2;
        if (index >= getItemCount()) {
            index = pos + 1;
            if (index >= getItemCount()) {
                return;
            }
        }
        if (recyclerView.getLayoutManager().findViewByPosition(index) == null) {
            recyclerView.smoothScrollBy(50, 0);
        } else if (recyclerView.getLayoutManager().findViewByPosition(pos - 2) == null) {
            recyclerView.smoothScrollBy(-10, 0);
        }
        // A nudge is no scroll of the user's, so it adds no extra step.
        scrollPending = false;
    }

    //焦点状态管理//选中 或 取消选中
    public void applyFocusState(boolean selected, CountViewHolder holder) {
        // In selectionMode only a row tagged "TRUE" is dimmed and reset, whatever selected says.
        if (selectionMode) {
            if (holder.itemView.getTag() == "TRUE") {
                setImageDimming(holder, -10);
                holder.title.setTextColor(0xFF918AB4);
                holder.title.setScaled(false, 1.1f, 200);
                holder.title.stopScroll();
                holder.itemView.setTag("FALSE");
            }
        } else {
            if (selected) {
                // Offset 0 shows the thumbnail unchanged; a row that loses focus gets -10 while a
                // freshly bound row gets -60, so a row that has never been focused looks darker
                // than one that has lost focus.
                setImageDimming(holder, 0);
                holder.title.setTextColor(Color.WHITE);
                holder.title.setScaled(true, 1.1f, 200);
                holder.title.startScroll();
                holder.itemView.setTag("TRUE");
            } else {
                setImageDimming(holder, -10);
                holder.title.setTextColor(0xFF918AB4);
                holder.title.setScaled(false, 1.1f, 200);
                holder.title.stopScroll();
                holder.itemView.setTag("FALSE");
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        // If no child holds focus, this lookup throws and the empty catch skips
                        // the highlight and the nudge.
                        CountViewHolder holder = (CountViewHolder) PicdirAdapter.this.recyclerView.getChildViewHolder(PicdirAdapter.this.recyclerView.getLayoutManager().getFocusedChild());
                        selectionMode = false;
                        applyFocusState(true, holder);
                        scrollToNeighbor(holder);
                    } catch (Exception e) {
                    }
                } else {
                    // Any dragging or settling state arms one extra step for the next onScrolled.
                    scrollPending = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollPending) {
                    scrollPending = false;
                    if (dx > 0) {
                        recyclerView.smoothScrollBy(scrollStep, 0);
                    } else {
                        recyclerView.smoothScrollBy(-scrollStep, 0);
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        needsInitialFocus = false; //允许焦点
    }

    public Map.Entry<String, ArrayList<DiskSpaceInfo.ImageRecord>> getGroup(int index) {
        int curpos = 0;
        Map.Entry<String, ArrayList<DiskSpaceInfo.ImageRecord>> entry = null;
        // Walks linearly from the first entry: index 2 returns the third entry, and an index at or
        // past the size returns null.
        Iterator<Map.Entry<String, ArrayList<DiskSpaceInfo.ImageRecord>>> it = groupMap.entrySet().iterator();
        while (it.hasNext()) {
            entry = it.next();
            if (curpos == index) {
                return entry;
            } else {
                curpos++;
            }
        }
        return null;
    }

    public CountViewHolder createItemHolder(ViewGroup viewGroup, int type) {
        // Depends on recyclerView having been set in onAttachedToRecyclerView.
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.fm_picdir_item, viewGroup, false);
        CountViewHolder holder = new CountViewHolder(view);
        return holder;
    }

    private void applyColorFilter(ImageView view, int vaule) {
        ColorMatrix cMatrix = new ColorMatrix();
        // The fifth value of each colour row is an offset added to red, green and blue while alpha
        // is kept; with -60, each channel drops by 60 and clamps at 0.
        cMatrix.set(new float[]{1, 0, 0, 0, vaule, 0, 1, 0, 0, vaule, 0, 0, 1, 0, vaule, 0, 0, 0, 1, 0});
        view.setColorFilter(new ColorMatrixColorFilter(cMatrix));
    }

    //构建显示图片目录项
    public void bindGroupItem(CountViewHolder holder, int position) {
        try {
            Map.Entry<String, ArrayList<DiskSpaceInfo.ImageRecord>> entry = getGroup(position);
            // A position with no matching entry leaves the holder unbound.
            if (entry != null) {
                setImageDimming(holder, -60);
                String path = entry.getKey();
                // The folder name is the text after the last '/', so "/sdcard/DCIM" gives "DCIM".
                String name = path.substring(path.lastIndexOf('/') + 1);
                holder.title.setText(name);
                holder.title.configure(30.0f, 0xFF918AB4, 30.0f, Color.WHITE, 1);

                ArrayList<DiskSpaceInfo.ImageRecord> item = entry.getValue();
                // The count is the list size followed by the counter character 张, for example
                // "12张".
                String strCount = item.size() + "张";
                holder.count.setText(strCount);
                // Takes the first image as the thumbnail; an empty group throws here, and the
                // outer catch leaves the row with its title and count but without a new icon, tag
                // or listeners.
                holder.icon.setImageBitmap(item.get(0).bitmap);
                holder.itemView.setTag("FALSE");
                holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean selected) {
                        try {
                            applyFocusState(selected, holder);
                        } catch (Exception e) {
                        }
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Looks the entry up again by the bound position at click time; if the map
                        // has shrunk so the index is past its end, the click does nothing.
                        Map.Entry<String, ArrayList<DiskSpaceInfo.ImageRecord>> entry = getGroup(position);
                        if (entry != null) {
                            itemClickListener.onItemClick(position, entry);
                        }
                    }
                });

                // Fires once for the row at focusPosition, which then becomes -1 until
                // setPendingFocus sets it again.
                if (!needsInitialFocus && focusPosition == position) {
                    needsInitialFocus = true;
                    focusPosition = -1;
                    holder.itemView.requestFocus();
                }
            }
        } catch (Exception e) {
        }
    }


    //图片虚化管理器
    private void setImageDimming(CountViewHolder holder, int offset) {
        applyColorFilter(holder.icon, offset);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions and shift when a group is removed.
        return i;
    }

    @Override
    public int getItemCount() {
        return (groupMap != null) ? groupMap.size() : 0;
    }

    public void removeGroup(int pos) {
        try {
            int curpos = 0;
            // Removes by key and breaks at once, so the iterator is never advanced after the map
            // changes; a pos past the end removes nothing, and no notify call is made.
            Iterator<Map.Entry<String, ArrayList<DiskSpaceInfo.ImageRecord>>> it = groupMap.entrySet().iterator();
            while (it.hasNext()) {
                String entry = it.next().getKey();
                if (curpos == pos) {
                    groupMap.remove(entry);
                    break;
                } else {
                    curpos++;
                }
            }
        } catch (Exception e) {
        }
    }

    //设置等待焦点
    public void setPendingFocus(boolean pending) {
        // Passing false re-arms the focus request for the row that holds focus now, to be honoured
        // on its next bind.
        needsInitialFocus = pending;
        focusPosition = recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild());
    }
}
