/*
 * Shows a sideways row of APK file records in a focus-driven UI, styles whichever row has focus,
 * and installs or launches the APK on click. The RecyclerView saved on attach serves every view,
 * scroll and focus call, so the adapter must be attached before any of them runs. A scroll
 * listener adds one extra scroll to each user scroll. When scrolling settles, it restyles the
 * focused row and nudges the list so that neighbouring rows stay laid out. focusPosition and
 * focusRequested together let one bind take focus, and saveFocus sets them up again.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tvmanager.R;

import java.util.ArrayList;

public class ApkAdapter extends RecyclerView.Adapter
{
  private String tag = "ApkAdapter";
  private ArrayList<Object> items;
  /**
   * While true, setItemStyle ignores its focused argument and only resets a row still tagged
   * "TRUE". The idle-scroll handler clears it.
   */
  private boolean selectionMode = false;
  private boolean focusRequested = false;
  private RecyclerView recyclerView;
  private boolean scrolling = false;
  private int scrollDistance = (int)DisplayUtil.scale(300.0F, 0);
  private int focusPosition = 0;

  public ApkAdapter(ArrayList<Object> items)
  {
    this.items = items;
  }

  /**
   * Looks ahead up to three items past the holder and uses the farthest one that exists. With 7
   * items and the holder at 5, positions 8 and 7 are out of range, so 6 is checked. If that item
   * has no laid-out view, the list scrolls by +50 px. Otherwise it scrolls by -10 px when the item
   * three before the holder is not laid out. The last item returns without scrolling.
   */
  public void autoScroll(AppItemHolder holder)
  {
    int adapterPosition = holder.getAdapterPosition();
    int i = adapterPosition + 3;
    if (i >= getItemCount())
    {
      i = adapterPosition + 2;
      if (i >= getItemCount())
      {
        i = adapterPosition + 1;
        if (i >= getItemCount())
          return;
      }
    }
    if (recyclerView.getLayoutManager().findViewByPosition(i) == null)
    {
      recyclerView.smoothScrollBy(50, 0);
    }
    else
    {
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      adapterPosition -= 3;
      if (layoutManager.findViewByPosition(adapterPosition) == null)
        recyclerView.smoothScrollBy(-10, 0);
    }
    // A nudge is no scroll of the user's, so it adds no extra distance.
    scrolling = false;
  }

  /**
   * The itemView tag records whether the focused style is applied, as "TRUE" or "FALSE". The
   * unfocused branch and the selection-mode reset apply the same colours, stop the title scroll
   * and set the tag the same way.
   */
  public void setItemStyle(boolean focused, AppItemHolder holder)
  {
    if (selectionMode)
    {
      if (holder.itemView.getTag() == "TRUE")
      {
        holder.installed.setBackgroundColor(-9279068);
        holder.installed.setTextColor(-15135648);
        holder.title.stopScroll();
        holder.version.setTextColor(-7238988);
        holder.itemView.setTag("FALSE");
      }
    }
    else if (focused)
    {
      holder.installed.setBackgroundColor(-918785);
      holder.installed.setTextColor(-11700489);
      holder.title.startScroll();
      holder.version.setTextColor(-1);
      holder.itemView.setTag("TRUE");
    }
    else
    {
      holder.installed.setBackgroundColor(-9279068);
      holder.installed.setTextColor(-15135648);
      holder.title.stopScroll();
      holder.version.setTextColor(-7238988);
      holder.itemView.setTag("FALSE");
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView attachedView)
  {
    super.onAttachedToRecyclerView(attachedView);
    recyclerView = attachedView;
    recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
    {
      @Override
      public void onScrollStateChanged(RecyclerView view, int newState)
      {
        super.onScrollStateChanged(view, newState);
        // When scrolling settles, the focused row is restyled and nudged.
        // Having no focused child throws, and the exception is ignored.
        if (newState == RecyclerView.SCROLL_STATE_IDLE)
        {
          try
          {
            AppItemHolder focusedHolder = (AppItemHolder)recyclerView.getChildViewHolder(recyclerView.getLayoutManager().getFocusedChild());
            selectionMode = false;
            setItemStyle(true, focusedHolder);
            autoScroll(focusedHolder);
          }
          catch (Exception e)
          {
          }
        }
        else
        {
          scrolling = true;
        }
      }

      @Override
      public void onScrolled(RecyclerView view, int dx, int dy)
      {
        // Runs once per user scroll, and the first movement picks the sign. A dx of 12 adds
        // +scrollDistance, while a dx of -12 or of 0 adds -scrollDistance.
        if (scrolling)
        {
          scrolling = false;
          if (dx > 0)
            view.smoothScrollBy(scrollDistance, 0);
          else
            view.smoothScrollBy(-scrollDistance, 0);
        }
        super.onScrolled(view, dx, dy);
      }
    });
    // Reattaching lets the next bind of focusPosition take focus again.
    focusRequested = false;
  }

  public Object getItem(int position)
  {
    return items.get(position);
  }

  public AppItemHolder createHolder(ViewGroup parent, int viewType)
  {
    return new AppItemHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.fm_apk_item, parent, false));
  }

  public void bindItem(final AppItemHolder holder, final int position)
  {
    try
    {
      DiskSpaceInfo.FileRecord fileRecord = (DiskSpaceInfo.FileRecord)getItem(position);
      holder.icon.setImageDrawable(fileRecord.thumbnail);
      holder.title.setText(fileRecord.name);
      holder.version.setText(fileRecord.version);
      holder.installed.setText(fileRecord.installState);
      holder.title.configure(36.0F, -7238988, 36.0F, -1, 0);
      holder.title.stopScroll();
      // A recycled holder may still carry "TRUE" from its previous item, so the tag is reset to
      // match the unfocused style set above.
      holder.itemView.setTag("FALSE");
      holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener()
      {
        @Override
        public void onFocusChange(View view, boolean hasFocus)
        {
          try
          {
            setItemStyle(hasFocus, holder);
          }
          catch (Exception e)
          {
          }
        }
      });
      holder.itemView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          try
          {
            // The position is read at click time rather than bind time, so it follows later
            // inserts and removals.
            DiskSpaceInfo.FileRecord clickedRecord = (DiskSpaceInfo.FileRecord)getItem(holder.getAdapterPosition());
            if (clickedRecord != null)
            {
              StatReporter.report(810034, clickedRecord.path + ";1");
              // When the install-state label equals the literal checked here, the archive goes to
              // AppInstaller together with the label view. For any other label, the package name
              // is read from the archive and that package's launch intent is started. Errors are
              // swallowed by the catch.
              if (holder.installed.getText().toString().equalsIgnoreCase("未安装"))
              {
                AppInstaller.install(recyclerView.getContext(), clickedRecord.path, clickedRecord.name, holder.installed);
              }
              else
              {
                PackageInfo packageInfo = recyclerView.getContext().getPackageManager().getPackageArchiveInfo(clickedRecord.path, 1);
                if (packageInfo != null)
                {
                  Intent launchIntent = recyclerView.getContext().getPackageManager().getLaunchIntentForPackage(packageInfo.packageName);
                  recyclerView.getContext().startActivity(launchIntent);
                }
              }
            }
          }
          catch (Exception e)
          {
          }
        }
      });
      // Only one bind takes focus: the first bind of focusPosition after attach or
      // saveFocus(false) requests it. focusPosition then becomes -1, so later binds skip this
      // step.
      if ((!focusRequested) && (focusPosition == position))
      {
        focusRequested = true;
        focusPosition = -1;
        holder.itemView.requestFocus();
      }
    }
    catch (Exception e)
    {
    }
  }

  @Override
  public long getItemId(int position)
  {
    // Ids follow positions, so an item's id changes when earlier items are removed.
    return position;
  }

  @Override
  public int getItemCount()
  {
    // items must be non-null, since its size is read directly.
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    bindItem((AppItemHolder)viewHolder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return createHolder(parent, viewType);
  }

  /**
   * Only the backing list changes, and the adapter is not notified here. An out-of-range position
   * is ignored.
   */
  public void removeItem(int position)
  {
    try
    {
      items.remove(position);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Records the focused child's adapter position for the next bind. Passing false lets that bind
   * restore focus, while true leaves focus alone.
   */
  public void saveFocus(boolean requested)
  {
    focusRequested = requested;
    focusPosition = recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild());
  }
}
