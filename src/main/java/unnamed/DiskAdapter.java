/*
 * Lists storage volumes, showing each one's label and the text from describeSpace, and passes the
 * clicked volume's position and path to the ItemClickListener. Position 0 uses one icon pair and
 * every other position uses another, each pair holding a normal and a focused drawable that a
 * focus listener swaps. The RecyclerView saved on attach supplies the context for inflating views
 * and loading resources, so binding needs the adapter attached. The first bind after attaching
 * requests focus.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tvmanager.R;

import java.util.ArrayList;

public class DiskAdapter extends RecyclerView.Adapter
{
  private String tag = "DiskAdapter";
  private ArrayList<Object> items;
  private ItemClickListener listener;
  private boolean focusRequested = false;
  private int defaultPosition = 0;
  private RecyclerView recyclerView;

  public DiskAdapter(ArrayList<Object> items, ItemClickListener listener, int defaultPosition)
  {
    this.items = items;
    this.listener = listener;
    this.defaultPosition = defaultPosition;
  }

  public Object getItem(int position)
  {
    return items.get(position);
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView attachedView)
  {
    super.onAttachedToRecyclerView(attachedView);
    recyclerView = attachedView;
    // Reset so that the first bind after each attach requests focus again.
    focusRequested = false;
  }

  public StorageItemHolder createHolder(ViewGroup parent, int viewType)
  {
    return new StorageItemHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.fm_disk_item, parent, false));
  }

  /**
   * Anything thrown while binding, such as by an item that is not a DiskSpaceInfo, is swallowed
   * and leaves the row partly bound.
   */
  public void bindItem(final StorageItemHolder holder, final int position)
  {
    try
    {
      DiskSpaceInfo diskSpaceInfo = (DiskSpaceInfo)getItem(position);
      if (position == 0)
      {
        Drawable drawable = recyclerView.getContext().getResources().getDrawable(R.mipmap.fm_diskinfo_local_default);
        holder.icon.setImageDrawable(drawable);
      }
      else
      {
        Drawable drawable = recyclerView.getContext().getResources().getDrawable(R.mipmap.fm_diskinfo_usb_default);
        holder.icon.setImageDrawable(drawable);
      }
      holder.name.setText(diskSpaceInfo.label);
      holder.space.setText(diskSpaceInfo.describeSpace());
      holder.itemView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          if (listener != null)
            listener.onItemClick(position, ((DiskSpaceInfo)items.get(position)).path);
        }
      });
      holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener()
      {
        @Override
        public void onFocusChange(View view, boolean hasFocus)
        {
          // Gaining focus swaps in the focused icon, sets both texts to one colour and gives the
          // name a shadow of radius 3. Losing focus restores the default icon and another shared
          // text colour, and removes the shadow with a zero radius.
          if (hasFocus)
          {
            if (position == 0)
            {
              Drawable focusedDrawable = recyclerView.getContext().getResources().getDrawable(R.mipmap.fm_diskinfo_local_cur);
              holder.icon.setImageDrawable(focusedDrawable);
              holder.name.setTextColor(-1);
              holder.name.setShadowLayer(3.0F, 3.0F, 3.0F, -2013255230);
              holder.space.setTextColor(-1);
            }
            else
            {
              Drawable focusedDrawable = recyclerView.getContext().getResources().getDrawable(R.mipmap.fm_diskinfo_usb_cur);
              holder.icon.setImageDrawable(focusedDrawable);
              holder.name.setTextColor(-1);
              holder.name.setShadowLayer(3.0F, 3.0F, 3.0F, -2013255230);
              holder.space.setTextColor(-1);
            }
          }
          else if (position == 0)
          {
            Drawable normalDrawable = recyclerView.getContext().getResources().getDrawable(R.mipmap.fm_diskinfo_local_default);
            holder.icon.setImageDrawable(normalDrawable);
            holder.space.setTextColor(-6316617);
            holder.name.setTextColor(-6316617);
            holder.name.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
          }
          else
          {
            Drawable normalDrawable = recyclerView.getContext().getResources().getDrawable(R.mipmap.fm_diskinfo_usb_default);
            holder.icon.setImageDrawable(normalDrawable);
            holder.space.setTextColor(-6316617);
            holder.name.setTextColor(-6316617);
            holder.name.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
          }
        }
      });
      if (!focusRequested)
      {
        focusRequested = true;
        // Focus is requested on the root view of the icon's hierarchy, not on the row itself, and
        // only once per attach.
        holder.icon.getRootView().requestFocus();
      }
    }
    catch (Exception e)
    {
    }
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public int getItemCount()
  {
    // A null list counts as empty.
    if (items == null)
      return 0;
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    // The holder must be a StorageItemHolder, as created by createHolder.
    bindItem((StorageItemHolder)viewHolder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return createHolder(parent, viewType);
  }
}
