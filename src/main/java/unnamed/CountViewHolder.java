/*
 * Holds the icon, scrolling title and count text of one list row, each found by id once when the
 * holder is created.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.filemanager.view.widget.AutoScrollTextView;

public class CountViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public AutoScrollTextView title;
    public TextView count;

    public CountViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.image);
        title = (AutoScrollTextView) itemView.findViewById(R.id.title);
        count = (TextView) itemView.findViewById(R.id.count);
    }
}
