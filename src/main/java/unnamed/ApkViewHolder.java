/*
 * Holds the icon, scrolling title and type text of one apk list row. Each view is looked up by id
 * once, when the holder is built, so binding code can set them without further lookups.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.filemanager.view.widget.AutoScrollTextView;

public class ApkViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public AutoScrollTextView title;
    public TextView type;

    public ApkViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.image);
        // The row layout must declare the title id.
        title = (AutoScrollTextView) itemView.findViewById(R.id.title);
        type = (TextView) itemView.findViewById(R.id.type);
    }
}
