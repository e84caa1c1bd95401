/*
 * Caches an app row's image, scrolling title, version and installed views, found once at
 * construction, so a RecyclerView adapter can rebind them without further findViewById calls.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.filemanager.view.widget.AutoScrollTextView;

public class AppItemHolder extends RecyclerView.ViewHolder{

    public ImageView icon;
    public AutoScrollTextView title;
    public TextView version;
    public TextView installed;

    public AppItemHolder(View view){
        super(view);

        // Each cast throws ClassCastException if the layout puts a different widget type under
        // that id.
        icon = (ImageView) view.findViewById(R.id.image);
        // The layout must use the title id, or the field stays null.
        title = (AutoScrollTextView) view.findViewById(R.id.title);
        version = (TextView) view.findViewById(R.id.version);
        installed = (TextView) view.findViewById(R.id.installed);


    }
}
