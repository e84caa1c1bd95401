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
        // The title is looked up by the support library's R.id.title, not the app's own R.
        title = (AutoScrollTextView) view.findViewById(android.support.v4.R.id.title);
    }

}
