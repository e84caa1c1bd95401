/*
 * Holds the icon and scrolling title of a plain file row, each looked up by id once when the
 * holder is created.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.filemanager.view.widget.AutoScrollTextView;

public class FileViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public AutoScrollTextView title;

    public FileViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.image);
        // A layout without the title id leaves title null.
        title = (AutoScrollTextView) itemView.findViewById(R.id.title);
    }
}
