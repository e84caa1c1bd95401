/*
 * Caches a row's image and scrolling title views, found once in the constructor, so a RecyclerView
 * adapter can rebind them without repeated findViewById lookups.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.filemanager.view.widget.AutoScrollTextView;

public class TitleItemHolder extends RecyclerView.ViewHolder{
    public ImageView icon;
    public AutoScrollTextView title;
    public TitleItemHolder(View view){
        super(view);
        icon = (ImageView) view.findViewById(R.id.image);
        title = (AutoScrollTextView) view.findViewById(R.id.title);
    }

}
