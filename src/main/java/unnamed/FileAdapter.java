/*
 * Shows file entries in a focus-driven sideways list, titling each one with its path after the
 * last slash and passing clicks to the ItemClickListener along with a usage report. Entries of
 * type 4 get an icon read from their archive. A ThumbnailLoader builds it in the background and
 * caches it in a thumbnail cache shared by every instance. It is applied only if the image view's
 * tag still holds the same path. Focus changes scale and scroll the title, and they swap the
 * entry's two icons unless a cached thumbnail exists. Everything here needs the adapter attached
 * first.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.tvmanager.R;

import java.util.ArrayList;

public class FileAdapter extends RecyclerView.Adapter
{
  private static int maxMemory = (int)Runtime.getRuntime().maxMemory();
  /**
   * The cache limit is one sixth of the heap ceiling in bytes, so a maxMemory of 192 MiB gives 32
   * MiB of bitmaps.
   */
  private static int cacheSize = maxMemory / 6;
  private static LruCache<String, BitmapDrawable> thumbnailCache = new LruCache(cacheSize)
  {
    @Override
    protected int sizeOf(Object key, Object value)
    {
      return sizeOfBitmap((String)key, (BitmapDrawable)value);
    }

    // Each entry weighs its bitmap's byte count, so a 96 by 96 ARGB_8888 icon costs 96 × 96 × 4 =
    // 36,864 bytes against the limit.
    protected int sizeOfBitmap(String key, BitmapDrawable drawable)
    {
      return drawable.getBitmap().getByteCount();
    }
  };
  private String tag = "FileAdapter";
  private ArrayList<Object> items;
  private boolean selectionMode = false;
  private ItemClickListener listener = null;
  /**
   * True once a bind has requested focus. saveFocus and attaching set it false, so the bind of
   * focusPosition can request focus again.
   */
  private boolean focusPending;
  private RecyclerView recyclerView;
  private boolean scrolling = false;
  private int scrollDistance = (int)DisplayUtil.scale(200.0F, 0);
  private int focusPosition = 0;

  public FileAdapter(ArrayList<Object> items, ItemClickListener listener, int focusPosition)
  {
    this.items = items;
    this.listener = listener;
    this.focusPosition = focusPosition;
  }

  /**
   * Looks ahead up to two items past the holder. With 10 items and the holder at 8, position 10 is
   * out of range, so 9 is checked. If 9 has no laid-out view, the list scrolls by +50 px.
   * Otherwise it scrolls by -10 px when the item three back is not laid out. The last item returns
   * without scrolling.
   */
  public void autoScroll(TitleItemHolder holder)
  {
    int adapterPosition = holder.getAdapterPosition();
    int i = adapterPosition + 2;
    if (i >= getItemCount())
    {
      i = adapterPosition + 1;
      if (i >= getItemCount())
        return;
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
   * A cache entry for the path means the loaded thumbnail is showing, so the icon is left alone
   * and only the title's scale and scroll and the "TRUE"/"FALSE" tag change. In selection mode,
   * only a row tagged "TRUE" is reset.
   */
  public void setItemStyle(boolean focused, TitleItemHolder holder, DiskSpaceInfo.FileEntry fileEntry)
  {
    if (selectionMode)
    {
      if (holder.itemView.getTag() == "TRUE")
      {
        if (thumbnailCache.get(fileEntry.path) == null)
          holder.icon.setImageDrawable(fileEntry.defaultIcon);
        holder.title.setScaled(false, 1.1F, 200);
        holder.title.stopScroll();
        holder.itemView.setTag("FALSE");
      }
    }
    else if (focused)
    {
      if (thumbnailCache.get(fileEntry.path) == null)
        holder.icon.setImageDrawable(fileEntry.currentIcon);
      holder.title.setScaled(true, 1.1F, 200);
      holder.title.startScroll();
      holder.itemView.setTag("TRUE");
    }
    else
    {
      if (thumbnailCache.get(fileEntry.path) == null)
        holder.icon.setImageDrawable(fileEntry.defaultIcon);
      holder.title.setScaled(false, 1.1F, 200);
      holder.title.stopScroll();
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
        // When scrolling settles, the focused row is restyled and nudged. Any
        // lookup failure is ignored.
        if (newState == RecyclerView.SCROLL_STATE_IDLE)
        {
          try
          {
            int position = recyclerView.getLayoutManager().getPosition(recyclerView.getLayoutManager().getFocusedChild());
            // The entry is fetched by the focused child's position because setItemStyle needs its
            // icons and path.
            DiskSpaceInfo.FileEntry fileEntry = (DiskSpaceInfo.FileEntry)items.get(position);
            TitleItemHolder focusedHolder = (TitleItemHolder)recyclerView.getChildViewHolder(recyclerView.getLayoutManager().getFocusedChild());
            selectionMode = false;
            setItemStyle(true, focusedHolder, fileEntry);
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
        // Adds one extra scroll per user scroll, signed by the first movement. A dx of 15 adds
        // +scrollDistance, while a dx of -15 or of 0 adds -scrollDistance.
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
    focusPending = false;
  }

  public Object getItem(int position)
  {
    return items.get(position);
  }

  public TitleItemHolder createHolder(ViewGroup parent, int viewType)
  {
    return new TitleItemHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.fm_file_item, parent, false));
  }

  public void bindItem(final TitleItemHolder holder, final int position)
  {
    try
    {
      final DiskSpaceInfo.FileEntry fileEntry = (DiskSpaceInfo.FileEntry)getItem(position);
      // For example, "/mnt/usb/game.apk" gives "game.apk". A path with no slash makes lastIndexOf
      // return -1, so the whole path is shown.
      holder.title.setText(fileEntry.path.substring(fileEntry.path.lastIndexOf('/') + 1));
      holder.title.configure(34.0F, -7238988, 34.0F, -1, 1);
      holder.icon.setImageDrawable(fileEntry.defaultIcon);
      // Clearing the tag makes any loader still running for this recycled view drop its result,
      // since a null tag never equals that loader's path.
      holder.icon.setTag(null);
      if (fileEntry.type == 4)
      {
        BitmapDrawable cachedDrawable = thumbnailCache.get(fileEntry.path);
        if (cachedDrawable != null)
        {
          holder.icon.setImageDrawable(cachedDrawable);
        }
        else
        {
          // The tag now names the path this view is waiting for, and setResult compares against
          // it.
          holder.icon.setTag(fileEntry.path);
          ThumbnailLoader thumbnailLoader = new ThumbnailLoader(recyclerView.getContext(), holder.icon);
          // From API level 11, the loader runs on the shared thread pool, so several icons can
          // load at once.
          if (Build.VERSION.SDK_INT >= 11)
            thumbnailLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { fileEntry.path, fileEntry.type + "" });
          else
            thumbnailLoader.execute(new String[] { fileEntry.path, fileEntry.type + "" });
        }
      }
      holder.itemView.setTag("FALSE");
      holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener()
      {
        @Override
        public void onFocusChange(View view, boolean hasFocus)
        {
          try
          {
            // The entry is re-read on each focus change, using the position captured at bind time.
            DiskSpaceInfo.FileEntry focusedEntry = (DiskSpaceInfo.FileEntry)getItem(position);
            setItemStyle(hasFocus, holder, focusedEntry);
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
          ItemClickListener currentListener = listener;
          try
          {
            if (currentListener != null)
            {
              TvLogger.log(tag, "OnClickListener:pos:" + recyclerView.getChildAdapterPosition(view));
              // The position comes from the clicked view at click time, not from the bind.
              int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
              DiskSpaceInfo.FileEntry clickedEntry = (DiskSpaceInfo.FileEntry)items.get(childAdapterPosition);
              if ((AppConfig.getInstance().getChannel().equalsIgnoreCase("221129")) || (AppConfig.getInstance().getChannel().equalsIgnoreCase("221141")) || (AppConfig.getInstance().getChannel().equalsIgnoreCase("221118")) || (AppConfig.getInstance().getChannel().equalsIgnoreCase("221139")))
              {
                // these channels do not open apk entries on click
                if (clickedEntry.type != 4)
                  listener.onItemClick(recyclerView.getChildAdapterPosition(view), items.get(childAdapterPosition));
              }
              else
                listener.onItemClick(recyclerView.getChildAdapterPosition(view), items.get(childAdapterPosition));
              // Types 0 to 3 map to codes "1" to "4", and any other type, such as 4, keeps "5". A
              // type 2 entry at "/a.txt" is therefore reported as "/a.txt;1;3". The report is sent
              // whether or not the listener was called.
              String typeCode = "5";
              switch (clickedEntry.type)
              {
              case 0:
                typeCode = "1";
                break;
              case 1:
                typeCode = "2";
                break;
              case 2:
                typeCode = "3";
                break;
              case 3:
                typeCode = "4";
                break;
              default:
                break;
              }
              StatReporter.report(810035, clickedEntry.path + ";1;" + typeCode);
            }
          }
          catch (Exception e)
          {
            TvLogger.log(tag, "OnClickListener:error:" + e.toString());
          }
        }
      });
      // Only the first bind of focusPosition after attach or saveFocus requests focus.
      // focusPosition then becomes -1, so later binds skip this step.
      if ((!focusPending) && (focusPosition == position))
      {
        focusPending = true;
        focusPosition = -1;
        holder.itemView.requestFocus();
      }
    }
    catch (Exception e)
    {
      TvLogger.log(tag, "onBindViewHolder:error:" + e.toString());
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
    bindItem((TitleItemHolder)viewHolder, position);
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
   * Records the focused child's adapter position and clears focusPending, so the next bind of that
   * position requests focus again.
   */
  public void saveFocus(boolean requested)
  {
    focusPending = false;
    focusPosition = recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild());
  }

  /**
   * Loads one path's icon off the UI thread and applies it to one ImageView when done. The params
   * are the path and the type as a decimal string.
   */
  class ThumbnailLoader extends AsyncTask<String, Integer, BitmapDrawable>
  {
    private Context context;
    private ImageView imageView;
    int itemType;
    String sourcePath;

    public ThumbnailLoader(Context context, ImageView imageView)
    {
      this.imageView = imageView;
      this.context = context;
    }

    @Override
    protected BitmapDrawable doInBackground(String... params)
    {
      return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(BitmapDrawable result)
    {
      setResult(result);
    }

    protected BitmapDrawable loadInBackground(String[] params)
    {
      sourcePath = params[0];
      // params[1] is parsed back to an int, so it must be a decimal string such as "4". Any type
      // other than 4 returns null, which leaves the view unchanged.
      itemType = Integer.parseInt(params[1]);
      if (itemType == 4)
        return (BitmapDrawable)loadAppIcon(context, sourcePath);
      return null;
    }

    private Drawable loadAppIcon(Context context, String sourceDir)
    {
      Drawable drawable = null;
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageArchiveInfo(sourceDir, 1);
      if (packageInfo != null)
      {
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        // The archive's application info is pointed at the file itself, so loadIcon can read the
        // icon from that archive's resources.
        applicationInfo.sourceDir = sourceDir;
        applicationInfo.publicSourceDir = sourceDir;
        drawable = applicationInfo.loadIcon(packageManager);
      }
      // A non-bitmap icon is drawn into a bitmap of its intrinsic size. If either dimension is
      // zero or negative, the result is null and nothing is cached.
      if ((drawable != null) && !(drawable instanceof BitmapDrawable))
        drawable = toBitmapDrawable(context, drawable);
      // The icon is cached by path on the background thread, so later binds of the same path show
      // it without another load.
      if (drawable != null)
        FileAdapter.thumbnailCache.put(sourceDir, (BitmapDrawable)drawable);
      return drawable;
    }

    private BitmapDrawable toBitmapDrawable(Context context, Drawable drawable)
    {
      int width = drawable.getIntrinsicWidth();
      int height = drawable.getIntrinsicHeight();
      if ((width <= 0) || (height <= 0))
        return null;
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, width, height);
      drawable.draw(canvas);
      return new BitmapDrawable(context.getResources(), bitmap);
    }

    protected void setResult(BitmapDrawable drawable)
    {
      super.onPostExecute(drawable);
      // only apply if the view has not been rebound to another file meanwhile
      if ((imageView != null) && (drawable != null) && (sourcePath.equals((String)imageView.getTag())))
        imageView.setImageDrawable(drawable);
    }
  }
}
