/*
 * Applies the same focus, scroll and one-shot focus scheme as the music list to rows of
 * DiskSpaceInfo.ImageRecord items, each showing a file name and the record's bitmap. Highlighting
 * turns the title white and back, since these rows have no separate type label. A click opens
 * nothing here: it passes the bound position and the whole list to the ItemClickListener and
 * reports the image path.
 */
package unnamed;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tvmanager.R;

import java.util.ArrayList;

public class PicAdapter extends RecyclerView.Adapter {
    private String tag = "PicAdapter";
    private RecyclerView recyclerView;
    private ArrayList<Object> dataList;
    private ItemClickListener itemClickListener = null;
    private boolean selectionMode = false;
    private boolean needsInitialFocus = false;
    private boolean scrollPending = false;
    private int scrollStep = (int) DisplayUtil.scale(200.0F, 0);
    private int focusPosition = 0;

    /**
     * position picks the row that takes focus on its first bind; the list is kept by reference,
     * not copied.
     */
    public PicAdapter(ArrayList<Object> dataList, ItemClickListener listener, int position) {
        super();
        this.dataList = dataList;
        itemClickListener = listener;
        focusPosition = position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        FileViewHolder holder = (FileViewHolder) recyclerViewHolder;
        bindPicItem(holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createItemHolder(viewGroup, type);
    }

    //滑动到邻座
    public void scrollToNeighbor(FileViewHolder holder) {
        // With n items, position n-1 returns at once; otherwise a missing row two or one ahead
        // scrolls the list 50 px forward, and a missing row two behind scrolls it 10 px back,
        // which includes the negative index near the start.
        int position = holder.getAdapterPosition();
        int index = position + 2;
        if (index >= getItemCount()) {
            index = position + 1;
            if (index >= getItemCount()) {
                return;
            }
        }
        if (recyclerView.getLayoutManager().findViewByPosition(index) == null) {
            recyclerView.smoothScrollBy(50, 0);
        } else if (recyclerView.getLayoutManager().findViewByPosition(position - 2) == null) {
            recyclerView.smoothScrollBy(-10, 0);
        }
        // A nudge is no scroll of the user's, so it adds no extra step.
        scrollPending = false;
    }

    //焦点状态管理//选中 或 取消选中
    public void applyFocusState(boolean selected, FileViewHolder holder) {
        // In selectionMode only a highlighted row is reset, whatever the selected flag says.
        if (selectionMode) {
            if (holder.itemView.getTag() == "TRUE") {
                holder.icon.setSelected(false);
                holder.title.setTextColor(0xFF918AB4);
                holder.title.setScaled(false, 1.1f, 200);
                holder.title.stopScroll();
                holder.itemView.setTag("FALSE");
            }
        } else {
            if (selected) {
                holder.icon.setSelected(true);
                holder.title.setTextColor(Color.WHITE);
                holder.title.setScaled(true, 1.1f, 200);
                holder.title.startScroll();
                holder.itemView.setTag("TRUE");
            } else {
                holder.icon.setSelected(false);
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
        // Any non-idle state arms one extra smoothScrollBy of scrollStep in the direction of the
        // next dx; on idle, the focused row is re-highlighted and nudged.
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        // Throws when no child holds focus, and the empty catch then skips the
                        // highlight and the nudge.
                        FileViewHolder holder = (FileViewHolder) PicAdapter.this.recyclerView.getChildViewHolder(PicAdapter.this.recyclerView.getLayoutManager().getFocusedChild());
                        selectionMode = false;
                        applyFocusState(true, holder);
                        scrollToNeighbor(holder);
                    } catch (Exception e) {
                    }
                } else {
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


    public FileViewHolder createItemHolder(ViewGroup viewGroup, int type) {
        // Needs recyclerView, so it only works after onAttachedToRecyclerView has run.
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.fm_pic_item, viewGroup, false);
        FileViewHolder holder = new FileViewHolder(view);
        return holder;
    }

    //取文件名
    private  String getFileName(int Pos) {
        String str = ((DiskSpaceInfo.ImageRecord) dataList.get(Pos)).path;
        // Keeps the text after the last '/': "/DCIM/a.jpg" gives "a.jpg", and with no '/' the
        // index is -1, so the whole path is kept.
        return str.substring(str.lastIndexOf('/') + 1);
    }

    //图片绑定管理
    public void bindPicItem(FileViewHolder holder, int position) {
        // Any failure, such as an item of another type, ends binding silently.
        try {
            holder.title.setText(getFileName(position));
            holder.title.configure(30.0f,0xFF918AB4,30.0f,Color.WHITE,1);
            holder.title.stopScroll();
            holder.icon.setImageBitmap(((DiskSpaceInfo.ImageRecord) dataList.get(position)).bitmap);
            // Resets the tag because a recycled holder may still be marked "TRUE".
            holder.itemView.setTag("FALSE");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time rather than the row's current one,
                    // and hands over the whole list with it.
                    itemClickListener.onItemClick(position, dataList);
                 StatReporter.report(810033,((DiskSpaceInfo.ImageRecord) dataList.get(position)).path + ";"+"1");
                }
            });
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean selected) {
                    try {
                        // Focus errors are dropped without logging.
                        applyFocusState(selected, holder);
                    } catch (Exception e) {
                    }
                }
            });

            // Fires once for the row at focusPosition; after that, focusPosition stays -1 until
            // setPendingFocus sets it again.
            if (!needsInitialFocus && focusPosition == position) {
                needsInitialFocus = true;
                focusPosition = -1;
                holder.itemView.requestFocus();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions and change when earlier rows are removed.
        return i;
    }

    @Override
    public int getItemCount() {
        return (dataList != null) ? dataList.size() : 0;
    }

    public void removeItem(int pos) {
        try {
            // Only the backing list changes; no notify call is made, and a bad index is ignored.
            dataList.remove(pos);
        } catch (Exception e) {
        }
    }

    //设置等待焦点
    public void setPendingFocus(boolean pending) {
        // Records the focused row's position so that the row can take focus again on its next bind
        // when pending is false.
        needsInitialFocus = pending;
        focusPosition = recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild());
    }
}
