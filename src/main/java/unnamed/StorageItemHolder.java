/*
 * Caches a row's image, name and space views, found once in the constructor, so a RecyclerView
 * adapter can rebind them without further findViewById calls.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;

public class StorageItemHolder extends RecyclerView.ViewHolder{


    public ImageView icon;
    public TextView name;
    public TextView space;


    public StorageItemHolder(View view){
        super(view);

        icon = (ImageView) view.findViewById(R.id.image);
        name = (TextView) view.findViewById(R.id.name);
        space = (TextView) view.findViewById(R.id.space);


    }
}
