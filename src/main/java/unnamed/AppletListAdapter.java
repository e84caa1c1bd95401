/*
 * Binds a list of AppletInfo into grid cells that show an icon and a name, and adds D-pad and
 * scroll handling to keep the focused cell on screen. onAttachedToRecyclerView must run before any
 * key or scroll event, because it stores the DrawingOrderRecyclerView that the key listener and
 * both scroll helpers read. Each bound cell carries its position as a tag, and the left-key
 * listener reads it back. The scroll listener looks three positions back or forward from the
 * focused cell and nudges the list by a fixed amount when that cell is not laid out. Clicks go to
 * the listener set through setOnItemClickListener.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuslayout.DrawingOrderRecyclerView;

import java.util.List;

public class AppletListAdapter extends RecyclerView.Adapter {

    private Fragment fragment;
    /**
     * Backing list, held by reference; getItemCount and every bind read it directly.
     */
    private List<AppletInfo> items;
    /**
     * Null until setOnItemClickListener is called; cells bound while it is null get no click
     * handler.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Set in onAttachedToRecyclerView; the key listener, scrollToPrevious and scrollToNext all
     * dereference it.
     */
    private DrawingOrderRecyclerView recyclerView;

    /**
     * Horizontal scroll distances used when the cell three positions away is not laid out; 50 and
     * 80 go through DisplayUtil.scale, so the pixel amounts depend on that helper.
     */
    private int scrollStepLeft = (int) DisplayUtil.scale(50.0F, 0);
    private int scrollStepRight = (int) DisplayUtil.scale(80.0F, 0);

    public AppletListAdapter(Fragment fragment, List<AppletInfo> items) {
        super();
        this.fragment = fragment;
        this.items = items;
    }

    /**
     * Inflates item_applet against the parent with attachToRoot false, so the cell gets the
     * parent's layout params but RecyclerView does the attaching.
     */
    @Override
    public AppletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.item_applet, parent, false);
        return new AppletViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates AppletViewHolder.
        final AppletViewHolder routerHolder = (AppletViewHolder) holder;
        // The icon is loaded through ImageLoader with a corner radius of 10, tied to the fragment.
        ImageLoader.load(fragment, items.get(position).getIconUrl(),
                routerHolder.icon, ImageLoader.optionsWithRadius(10.0F).build());
        routerHolder.title.setText(items.get(position).getName());

        if (itemClickListener != null) {
            routerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time, together with the item at that
                    // index when the click happens.
                    itemClickListener.onItemClick(position, items.get(position));
                }
            });
        }

        // Positions 0, 3, 6 and so on get text_litter_program as their up-focus target; the step
        // of three matches the offsets used by scrollToPrevious and scrollToNext.
        if ((position % 3) == 0) {
            routerHolder.itemView.setNextFocusUpId(R.id.text_litter_program);
        }

        // The key listener below reads this back as an Integer, so the tag must stay the adapter
        // position.
        routerHolder.itemView.setTag(position);

        // Only DPAD_LEFT is handled; any other key falls through to return false and gets default
        // focus handling.
        routerHolder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int action = event.getAction();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        int curPsos = (int) v.getTag();
                        // The span count is used as the step from one cell to the cell on its
                        // left: with 3 spans, position 7 has position 4 to its left.
                        GridLayoutManager gd = (GridLayoutManager) recyclerView.getLayoutManager();
                        int itemCount = gd.getSpanCount();
                        // Cells in the first span-count positions have nothing further left, so
                        // the key is left to the framework.
                        if (curPsos < itemCount) {
                            break;
                        } else {
                            int firstPos = gd.findFirstVisibleItemPosition();
                            if (action == KeyEvent.ACTION_DOWN) {
                                // On key down, if the target (4 when 7 is focused) lies before the
                                // first visible position, the key is consumed and focus stays on
                                // the current cell.
                                if (curPsos - itemCount < firstPos) {
                                    return true;
                                }
                            }
                            break;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the icon and title views once, when the holder is created.
     */
    public static class AppletViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;

        public AppletViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.applet_list_icon);
            title = (TextView) itemView.findViewById(R.id.applet_list_title);
        }
    }

    /**
     * The cast requires the RecyclerView to be a DrawingOrderRecyclerView.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = (DrawingOrderRecyclerView) recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // While scrolling left with more content to the left, the focused cell is checked
                // against the cell three positions back. While scrolling right with more content
                // to the right, it is checked against the cell three ahead. If no child has focus,
                // nothing is done.
                if (dx < 0 && rv.canScrollHorizontally(-1)) {
                    View focus = rv.getLayoutManager().getFocusedChild();
                    if (focus != null) {
                        AppletViewHolder holder = (AppletViewHolder) rv.getChildViewHolder(focus);
                        scrollToPrevious(holder);
                    }
                } else if (dx > 0 && rv.canScrollHorizontally(1)) {
                    View focus = rv.getLayoutManager().getFocusedChild();
                    if (focus != null) {
                        AppletViewHolder holder = (AppletViewHolder) rv.getChildViewHolder(focus);
                        scrollToNext(holder);
                    }
                }

                super.onScrolled(rv, dx, dy);
            }
        });
    }

    /**
     * Scrolls left by scrollStepLeft when the cell three positions before the focused one is not
     * laid out. With focus at 7, it checks 4; with focus at 2, -1 is below zero and the method
     * returns. smoothScrollBy fires onScrolled again, so this can repeat until that cell appears.
     */
    public void scrollToPrevious(AppletViewHolder focusViewHolder) {
        int previousPos = focusViewHolder.getAdapterPosition() - 3;
        if (previousPos < 0) {
            return;
        }
        View previous = recyclerView.getLayoutManager().findViewByPosition(previousPos);
        if (previous == null) {
            recyclerView.smoothScrollBy(-scrollStepLeft, 0);
        }
    }

    /**
     * Mirror of scrollToPrevious: scrolls right by scrollStepRight while the cell three positions
     * ahead is not laid out.
     */
    public void scrollToNext(AppletViewHolder focusViewHolder) {
        int position = focusViewHolder.getAdapterPosition();
        int nextPos = position + 3;
        // Clamped to the last item: with 10 items and focus at 8, position 11 becomes 9.
        nextPos = Math.min(nextPos, getItemCount() - 1);
        View next = recyclerView.getLayoutManager().findViewByPosition(nextPos);
        if (next == null) {
            recyclerView.smoothScrollBy(scrollStepRight, 0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the clicked position and its AppletInfo.
     */
    public interface OnItemClickListener {
        void onItemClick(int postion, AppletInfo item);
    }

}
