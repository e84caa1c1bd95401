/*
 * Holds the thumbnail, scrolling title, duration text and play overlay icon of one video row. Each
 * is found by id once when the holder is constructed, so binding code can reuse them.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.filemanager.view.widget.AutoScrollTextView;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public AutoScrollTextView title;
    public TextView duration;
    public ImageView playIcon;

    public VideoViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.image);
        title = (AutoScrollTextView) itemView.findViewById(R.id.title);
        duration = (TextView) itemView.findViewById(R.id.duration);
        // The play overlay is a separate ImageView from the thumbnail, so binding code can set or
        // hide each one independently.
        playIcon = (ImageView) itemView.findViewById(R.id.image_play);
    }
}
