/*
 * Shows a list of media items in a RecyclerView that scrolls sideways, highlights whichever item
 * has focus, and opens the item's file in a video player when it is clicked.
 * onAttachedToRecyclerView loads the two placeholder icons and installs a scroll listener.
 * bindItem fills each holder and wires its focus and click listeners, and every focus change goes
 * through updateItemState. pendingScroll is shared by the scroll listener and nudgeScroll, while
 * focusRequested and focusPosition carry a focus saved by saveFocusState over to the next bind of
 * that position. Views are inflated with the RecyclerView's context, so the adapter must be
 * attached before any holder is created.
 */
package unnamed;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.tvmanager.R;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter {

    private String logTag = "VideoAdapter";
    private ArrayList<Object> items;
    private RecyclerView recyclerView;
    private boolean selectionMode = false;
    private Drawable defaultIcon = null;
    private Drawable selectedIcon = null;
    /**
     * Set while a scroll is in progress; the next onScrolled consumes it to add one extra
     * scrollDistance in the direction of travel.
     */
    private boolean pendingScroll = false;
    private int scrollDistance = (int) DisplayUtil.scale(300.0F, 0);
    private boolean focusRequested;
    /**
     * Adapter position that should take focus when bound; starts at 0 so the first item gets focus
     * after attaching, and becomes -1 once used.
     */
    private int focusPosition = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        bindItem(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = createItemView(viewGroup, viewType);
        return viewHolder;
    }

    /**
     * 构造器
     *
     * @param items 视频列表数据
     */
    public VideoAdapter(ArrayList<Object> items) {
        this.items = items;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for later use, because createItemView, the click handler and nudgeScroll all read
        // context and layout manager from this field.
        this.recyclerView = recyclerView;

        //默认图片和选中图片
        defaultIcon = this.recyclerView.getContext().getResources().getDrawable(R.mipmap.fm_videoinfo_icon_default);
        selectedIcon = this.recyclerView.getContext().getResources().getDrawable(R.mipmap.fm_videoinfo_icon_cur);

        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //非滚动时才触发
                    try {
                        // Any failure here, such as no focused child after the scroll, is caught
                        // and ignored, so the highlight and nudge are simply skipped.
                        VideoViewHolder viewHolder = (VideoViewHolder) VideoAdapter.this.recyclerView.getChildViewHolder(VideoAdapter.this.recyclerView.getLayoutManager().getFocusedChild());
                        // Cleared first so updateItemState takes its focus branch and highlights
                        // the settled item.
                        selectionMode = false;
                        updateItemState(true, viewHolder);
                        nudgeScroll(viewHolder);
                    } catch (Exception ex) {
                    }
                } else {
                    //正在滚动,标记等待滚动
                    pendingScroll = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (pendingScroll) {
                    pendingScroll = false;//取消等待滚动
                    // Only the sign of dx is used, so the extra distance does not depend on how
                    // far the first step moved.
                    if (dx > 0) {
                        recyclerView.smoothScrollBy(scrollDistance, 0);
                    } else {
                        recyclerView.smoothScrollBy(-scrollDistance, 0);
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        this.focusRequested = false;
    }

    /**
     * 返回一条目录数据
     *
     * @param position 数据位置
     * @return 数据模型
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * 创建模型View
     *
     * @param parent    视频列表
     * @param viewType  暂时未知
     */
    public VideoViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.recyclerView.getContext()).inflate(R.layout.fm_video_item, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * 调整滚轮
     */
    public void nudgeScroll(VideoViewHolder viewHolder) {
        // Looks for the first of currentPos+3, +2 or +1 that is inside the list; for example at
        // position 10 of 12 items, 13 and 12 are out of range, so 11 is checked.
        int currentPos = viewHolder.getAdapterPosition();
        int follow = currentPos + 3;//后移3个
        if (follow >= getItemCount()) {
            follow = currentPos + 2;//后移2个
            if (follow >= getItemCount()) {
                follow = currentPos + 1;//后移1个
                if (follow >= getItemCount()) {
                    return;
                }
            }
        }

        // If the chosen later item is not laid out, the list moves 50 pixels forward to bring it
        // in; otherwise, if the item three places back is not laid out, it moves 10 pixels back.
        if (recyclerView.getLayoutManager().findViewByPosition(follow) == null) {
            //找不到后移的项,像后移动
            recyclerView.smoothScrollBy(50, 0);
        } else {
            if (recyclerView.getLayoutManager().findViewByPosition(currentPos - 3) == null) {
                //找不到前移的项,像前移动
                recyclerView.smoothScrollBy(-10, 0);
            }
        }
        // A nudge is no scroll of the user's, so it adds no extra distance.
        pendingScroll = false;

    }

    /**
     * 更新条目状态
     *
     * @param focus
     * @param viewHolder
     */
    private void updateItemState(boolean focus, VideoViewHolder viewHolder) {
        // In selection mode only an item tagged "TRUE" is reset, and the focus argument is
        // ignored.
        if (selectionMode) {
            if (viewHolder.itemView.getTag() == "TRUE") {
                viewHolder.itemView.setTag("FALSE");
                viewHolder.icon.setSelected(false);
                viewHolder.playIcon.setVisibility(View.GONE);
                viewHolder.title.stopScroll();
                viewHolder.duration.setTextColor(0xFF918AB4);
                // A placeholder icon is swapped only when the item has no thumbnail, so real
                // thumbnails are never replaced.
                if (((DiskSpaceInfo.MediaItem) getItem(viewHolder.getAdapterPosition())).thumbnail == null) {
                    viewHolder.icon.setImageDrawable(defaultIcon);
                }
                // Unfocused icons are darkened by 40 per colour channel; the focused one gets
                // offset 0, which leaves its colours unchanged.
                setBrightness(viewHolder.icon, -40);
            }
        } else {
            if (focus) {
                viewHolder.icon.setSelected(true);
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                viewHolder.title.startScroll();
                viewHolder.duration.setTextColor(0xFFFFFFFF);
                if (((DiskSpaceInfo.MediaItem) getItem(viewHolder.getAdapterPosition())).thumbnail == null) {
                    viewHolder.icon.setImageDrawable(selectedIcon);
                }
                setBrightness(viewHolder.icon, 0);
                // The tag marks the highlighted item, which the selection-mode branch uses to
                // decide what to reset.
                viewHolder.itemView.setTag("TRUE");
            } else {
                viewHolder.itemView.setTag("FALSE");
                viewHolder.icon.setSelected(false);
                viewHolder.playIcon.setVisibility(View.GONE);
                viewHolder.title.stopScroll();
                viewHolder.duration.setTextColor(0xFF918AB4);
                if (((DiskSpaceInfo.MediaItem) getItem(viewHolder.getAdapterPosition())).thumbnail == null) {
                    viewHolder.icon.setImageDrawable(defaultIcon);
                }
                setBrightness(viewHolder.icon, -40);
            }
        }
    }

    /**
     * 为ImageView设置亮度
     *
     * @param imageView 目标控件
     * @param brightNess 亮度差值
     */
    private void setBrightness(ImageView imageView, int brightNess) {
        ColorMatrix cMatrix = new ColorMatrix();
        // Each row adds the offset to one of red, green and blue and leaves alpha untouched; with
        // -40, a red value of 200 becomes 160, and results are clamped to 0–255.
        cMatrix.set(new float[]{
                1, 0, 0, 0, brightNess,
                0, 1, 0, 0, brightNess,
                0, 0, 1, 0, brightNess,
                0, 0, 0, 1, 0});
        imageView.setColorFilter(new ColorMatrixColorFilter(cMatrix));
    }

    /**
     * 绑定数据模型
     *
     * @param holder   目标View
     * @param position 数据位置
     */
    public void bindItem(final VideoViewHolder holder, final int position) {
        try {
            DiskSpaceInfo.MediaItem item = (DiskSpaceInfo.MediaItem) getItem(position);
            // Setting the icon on every bind overwrites any image left behind in a recycled
            // holder.
            if (item.thumbnail != null) {
                holder.icon.setImageBitmap(item.thumbnail);
            } else {
                holder.icon.setImageDrawable(defaultIcon);//默认图片
            }

            holder.title.setText(item.name);
            holder.duration.setText(item.duration);
            // 跑马灯
            holder.title.configure(36.0F, 0xFF918AB4, 36.0F, 0xFFFFFFFF, 0);
            // Each freshly bound item starts in the unfocused look, tag "FALSE"; the focus
            // listener applies the highlight later.
            holder.title.stopScroll();

            holder.itemView.setTag("FALSE");
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    try {
                        updateItemState(hasFocus, holder);
                    } catch (Exception ex) {
                        TvLogger.log(logTag, "onBindViewHolder:focuschange:" + ex.toString());
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Uri mUri = Uri.parse("file://" + Uri.encode(((DiskSpaceInfo.MediaItem) items.get(position)).path, "/"));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(mUri, "video/mp4");
                        // resolveActivity checks that some app can handle the intent before
                        // starting it; otherwise a toast asks the user to install a player.
                        if (intent.resolveActivity(recyclerView.getContext().getPackageManager()) != null) {
                            recyclerView.getContext().startActivity(intent);
                        } else {
                            Toast.makeText(recyclerView.getContext(), "未找到视频播放软件,请先安装!", Toast.LENGTH_LONG).show();
                        }

                        //埋点上报
                        StatReporter.report(810031, ((DiskSpaceInfo.MediaItem) items.get(position)).path + ";1");
                    } catch (Exception ex) {
                        TvLogger.log(logTag, "onBindViewHolder:click:" + ex.toString());
                    }
                }
            });
            //保持焦点
            if (this.focusRequested == false && this.focusPosition == position) {
                this.focusRequested = true;
                this.focusPosition = -1;
                holder.itemView.requestFocus();
            }
        } catch (Exception ex) {
            TvLogger.log(logTag, "onBindViewHolder:" + ex.toString());
        }
    }

    @Override
    public long getItemId(int position) {
        // IDs are just positions, so they move with items when the list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * 移除数据条目
     *
     * @param position 条目位置
     */
    public void removeItem(int position) {
        try {
            // Only the backing list changes and no notify call is made; an out-of-range position
            // is swallowed and does nothing.
            items.remove(position);
        }catch (Exception ex){}
    }

    /**
     * 保持焦点状态
     *
     * @param reFocus 为true时绑定时不再恢复焦点
     */
    public void saveFocusState(boolean reFocus){
        // Passing true stops bindItem from restoring focus; passing false makes the next bind at
        // the focused child's adapter position request focus.
        this.focusRequested = reFocus;
        this.focusPosition = recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild());
    }
}
