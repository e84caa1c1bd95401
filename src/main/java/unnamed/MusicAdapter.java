/*
 * Feeds a RecyclerView with audio file rows built from DiskSpaceInfo.TypedFile items, each showing
 * the file name and its upper-cased extension. Focus changes go through applyFocusState, which
 * swaps the icon's selected state, the title's scaling and marquee, and the type label's colour. A
 * click opens the file with any activity that handles ACTION_VIEW for audio. The scroll listener
 * set in onAttachedToRecyclerView adds a fixed extra step to each scroll and, once scrolling
 * stops, re-highlights the focused row and nudges the list so a neighbour stays in view. A
 * one-shot request, driven by focusPosition and needsInitialFocus, gives focus to a single row
 * when it is bound.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.tvmanager.R;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter {
    private String tag = "MusicAdapter";
    private RecyclerView recyclerView;
    private ArrayList<Object> dataList;
    /**
     * When true, applyFocusState only resets a highlighted row and ignores the selected flag; the
     * idle-scroll handler clears it.
     */
    private boolean selectionMode = false;
    /**
     * Set once the pending row has taken focus, so later binds do not request focus again; cleared
     * on attach and by setPendingFocus(false).
     */
    private boolean needsInitialFocus = false;
    /**
     * Armed by any non-idle scroll state and consumed by the next onScrolled, which adds one extra
     * step.
     */
    private boolean scrollPending = false;
    private int scrollStep = (int) DisplayUtil.scale(200.0F, 0);
    /**
     * Position that takes focus when bound: 0 at first, so the first row gets focus, then -1 once
     * used, which matches no row.
     */
    private int focusPosition = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        ApkViewHolder holder = (ApkViewHolder) recyclerViewHolder;
        bindMusicItem(holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createItemHolder(viewGroup, type);
    }

    /**
     * Keeps the caller's list itself, so removeItem also shrinks the caller's list.
     */
    public MusicAdapter(ArrayList<Object> dataList) {
        super();
        this.dataList = dataList;
    }

    //滑动到邻座
    public void scrollToNeighbor(ApkViewHolder holder) {
        int position = holder.getAdapterPosition();
        // Looks two rows ahead, then one, then gives up; with 10 items, position 8 checks 9, and
        // position 9 returns without scrolling.
        int index = position + 2;
        if (index >= getItemCount()) {
            index = position + 1;
            if (index >= getItemCount()) {
                return;
            }
        }
        // A null view means that neighbour is not laid out on screen, so the list moves 50 px
        // forward to reveal it.
        if (recyclerView.getLayoutManager().findViewByPosition(index) == null) {
            recyclerView.smoothScrollBy(50, 0);
        } else if (recyclerView.getLayoutManager().findViewByPosition(position - 2) == null) {
            recyclerView.smoothScrollBy(-10, 0);
        }
        // A nudge is no scroll of the user's, so it adds no extra step.
        scrollPending = false;
    }

    //焦点状态管理//选中 或 取消选中
    public void applyFocusState(boolean selected, ApkViewHolder holder) {
        //选择模式下，将原来的选中方式改为取消
        if (selectionMode) {
            // Only a row tagged "TRUE" is reset, so rows that are already plain are left
            // untouched.
            if (holder.itemView.getTag() == "TRUE") {
                holder.icon.setSelected(false);
                holder.type.setTextColor(0xFF918AB4);
                holder.title.setScaled(false, 1.1f, 200);
                holder.title.stopScroll();
                holder.itemView.setTag("FALSE");
            }
        } else {
            if (selected) {
                holder.icon.setSelected(true);
                holder.title.setScaled(true, 1.1f, 200);
                holder.title.startScroll();
                holder.type.setTextColor(0xFF74AAFB);
                holder.itemView.setTag("TRUE");
            } else {
                holder.icon.setSelected(false);
                holder.type.setTextColor(0xFF918AB4);
                holder.title.setScaled(false, 1.1f, 200);
                holder.title.stopScroll();
                holder.itemView.setTag("FALSE");
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // createItemHolder, scrollToNeighbor, the click handler and setPendingFocus all read this
        // field; RecyclerView calls this method when the adapter is set, before it creates any
        // holder.
        this.recyclerView = recyclerView;
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        // If no child holds focus, this lookup throws and the empty catch skips
                        // both the highlight and the nudge.
                        ApkViewHolder holder = (ApkViewHolder) MusicAdapter.this.recyclerView.getChildViewHolder(MusicAdapter.this.recyclerView.getLayoutManager().getFocusedChild());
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
                        // The step follows the sign of dx: a positive dx moves forward, while zero
                        // or negative moves back.
                        recyclerView.smoothScrollBy(scrollStep, 0);
                    } else {
                        recyclerView.smoothScrollBy(-scrollStep, 0);
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Re-arms the one-shot focus request, so the row at focusPosition takes focus when it is
        // next bound.
        needsInitialFocus = false;
    }

    public Object getItem(int index) {
        return dataList.get(index);
    }

    public ApkViewHolder createItemHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.fm_music_item, viewGroup, false);
        ApkViewHolder holder = new ApkViewHolder(view);
        return holder;
    }

    //截扩展名
    private String getExtension(String path) {
        String ext = null;
        // Uses the last dot anywhere in the path: "/music/track.flac" gives "FLAC", and a path
        // with no dot gives null.
        int i = path.lastIndexOf('.');

        if (i != -1) {
            ext = path.substring(i + 1).toUpperCase();
        }
        return ext;
    }

    //音乐绑定管理
    public void bindMusicItem(ApkViewHolder holder, int position) {
        try {
            // Items must be TypedFile; any exception, a failed cast included, ends binding
            // silently and leaves the row only partly set.
            DiskSpaceInfo.TypedFile file = (DiskSpaceInfo.TypedFile) getItem(position);
            holder.title.setText(file.name);
            holder.title.configure(34f,0xFF918AB4,34.0f, Color.WHITE,1);
            holder.title.stopScroll();

            // Resets the tag because a recycled holder may still carry "TRUE" from another row.
            holder.itemView.setTag("FALSE");
            holder.type.setText(getExtension(file.path));
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean selected) {
                    try {
                        applyFocusState(selected, holder);
                    } catch (Exception e) {
                        TvLogger.log(tag, "OnFocusChange:ERROR:" + e.toString());
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Reads the row's current position at click time rather than the bound
                        // one, so the right file opens after rows shift.
                        int position = recyclerView.getChildAdapterPosition(view);
                        Uri uri = Uri.parse("file://" + Uri.encode(((DiskSpaceInfo.TypedFile) dataList.get(position)).path, "/"));
                        Intent openIntent = new Intent();
                        openIntent.setAction(Intent.ACTION_VIEW);
                        openIntent.setDataAndType(uri,"audio/mp3");
                        // Starts the activity only when one resolves; otherwise a long toast
                        // reports that no audio player was found.
                        if (openIntent.resolveActivity(recyclerView.getContext().getPackageManager()) != null) {
                            recyclerView.getContext().startActivity(openIntent);
                            StatReporter.report(810032,((DiskSpaceInfo.TypedFile) dataList.get(position)).path + ";" + "1");
                        } else {
                            Toast.makeText(recyclerView.getContext(), "未找到音频播放软件,请先安装!", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        TvLogger.log(tag, "OnClick:ERROR:" + e.toString());
                    }
                }
            });
            // The row at focusPosition requests focus, and then the flag and the -1 position block
            // any further request until setPendingFocus or a reattach re-arms it.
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
        // Ids are plain positions, so an item's id changes when rows before it are removed.
        return i;
    }

    @Override
    public int getItemCount() {
        return (dataList != null) ? dataList.size() : 0;
    }

    public void removeItem(int pos) {
        try {
            // Changes only the backing list and sends no notify call; an out-of-range index is
            // swallowed.
            dataList.remove(pos);
        } catch (Exception e) {
        }
    }

    //设置等待焦点
    public void setPendingFocus(boolean pending) {
        // Passing false re-arms the focus request for the row that holds focus now, so that row
        // takes focus again when it is rebound.
        needsInitialFocus = pending;
        focusPosition = recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild());
    }
}
