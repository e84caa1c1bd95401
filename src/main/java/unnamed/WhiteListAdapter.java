/*
 * Binds white-list app items to RecyclerView rows that show an icon, a name and one of three mark
 * images: the mark for white-listed items, or a normal or focused unmarked image otherwise. Focus
 * changes switch between the unmarked images. A click shows the state the item will have after
 * toggling and then reports the position to the listener. The item's flag is not changed here, so
 * focus handling and later binds show the new state only after something updates the item.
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
 * 白名单
 */
public class WhiteListAdapter extends RecyclerView.Adapter {
	private Context context;
	private List<WhiteListAppItem> items;
	/**
	 * Set on the first bind, so only the first bound row triggers the initial focus request.
	 */
	private boolean focusRequested = false;
	/**
	 * Optional; while it is null, rows get no click or long-click listeners.
	 */
	private WhiteListItemListener itemListener;

	public WhiteListAdapter(Context context, List<? extends WhiteListAppItem> items) {
		this.context = context;
		// An unchecked cast of the list reference; items are only read, so a list of a subclass
		// such as SecurityWhiteListItem works.
		this.items = (List<WhiteListAppItem>) items;
	}

	public void setItemListener(WhiteListItemListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public WhiteListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false, so RecyclerView attaches the row itself while parent still
		// supplies the layout params.
		View view = LayoutInflater.from(context).inflate(R.layout.item_white_list, parent, false);
		return new WhiteListViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		bindViewHolder((WhiteListViewHolder) viewHolder, position);
	}

	public void bindViewHolder(final WhiteListViewHolder holder, int position) {
		final WhiteListAppItem item = items.get(position);
		holder.iconView.setImageDrawable(item.getIcon());
		holder.nameView.setText(item.getAppName());
		// Exactly one of the three images is left visible; the other two must be hidden because
		// rows are recycled from other positions.
		if (item.isWhiteListed()) {
			holder.unmarkedNormalView.setVisibility(View.GONE);
			holder.unmarkedFocusView.setVisibility(View.GONE);
			holder.markView.setVisibility(View.VISIBLE);
		} else {
			holder.markView.setVisibility(View.GONE);
			holder.unmarkedFocusView.setVisibility(View.GONE);
			holder.unmarkedNormalView.setVisibility(View.VISIBLE);
		}
		// Listeners are attached only if an item listener was set before binding; setting one
		// later affects only rows bound after that.
		if (itemListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The holder's layout position is read at click time, because the bind-time
					// position can be stale after inserts or moves.
					int position = holder.getLayoutPosition();

					// Shows the state the click is about to produce: a listed item switches to the
					// focused unmarked image and an unlisted one to the mark.
					if (item.isWhiteListed()) {
						holder.markView.setVisibility(View.GONE);
						holder.unmarkedNormalView.setVisibility(View.GONE);
						holder.unmarkedFocusView.setVisibility(View.VISIBLE);
					} else {
						holder.unmarkedFocusView.setVisibility(View.GONE);
						holder.unmarkedNormalView.setVisibility(View.GONE);
						holder.markView.setVisibility(View.VISIBLE);
					}
					itemListener.onItemClick(holder.itemView, position);
				}
			});

			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					int position = holder.getLayoutPosition();
					itemListener.onItemLongClick(holder.itemView, position);
					// Returning false leaves the long click unhandled, so the view may still
					// deliver a normal click afterwards.
					return false;
				}
			});
		}

		// Gaining focus shows the focused unmarked image for unlisted items; listed items show the
		// mark whether focused or not.
		holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean focus) {
				if (focus) {
					if (item.isWhiteListed()) {
						holder.unmarkedFocusView.setVisibility(View.GONE);
						holder.unmarkedNormalView.setVisibility(View.GONE);
						holder.markView.setVisibility(View.VISIBLE);
					} else {
						holder.markView.setVisibility(View.GONE);
						holder.unmarkedNormalView.setVisibility(View.GONE);
						holder.unmarkedFocusView.setVisibility(View.VISIBLE);
					}
				} else {
					if (item.isWhiteListed()) {
						holder.unmarkedFocusView.setVisibility(View.GONE);
						holder.unmarkedNormalView.setVisibility(View.GONE);
						holder.markView.setVisibility(View.VISIBLE);
					} else {
						holder.markView.setVisibility(View.GONE);
						holder.unmarkedFocusView.setVisibility(View.GONE);
						holder.unmarkedNormalView.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// request initial focus
		if (!focusRequested) {
			focusRequested = true;
			// The request goes to the row's root view, not to the row itself.
			holder.itemView.getRootView().requestFocus();
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
	
	/**
	 * Caches the five child views of item_white_list, found once per row.
	 */
	class WhiteListViewHolder extends RecyclerView.ViewHolder {
		private ImageView iconView;
		private TextView nameView;
		private ImageView unmarkedNormalView;
		private ImageView unmarkedFocusView;
		private ImageView markView;

		public WhiteListViewHolder(View view) {
			super(view);

			this.iconView = (ImageView) view.findViewById(R.id.white_list_item_icon);
			this.nameView = (TextView) view.findViewById(R.id.white_list_item_name);
			this.unmarkedNormalView = (ImageView) view.findViewById(R.id.iv_white_list_item_no_mark_normal);
			this.unmarkedFocusView = (ImageView) view.findViewById(R.id.iv_white_list_item_no_mark_focus);
			this.markView = (ImageView) view.findViewById(R.id.iv_white_list_item_mark);
		}
	}

	/**
	 * Callbacks receive the row view and its layout position at the time of the event.
	 */
	public interface WhiteListItemListener {
		void onItemClick(View v, int pos);

		void onItemLongClick(View v, int pos);
	}
}
