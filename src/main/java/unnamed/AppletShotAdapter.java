/*
 * Shows at most five screenshot URLs of one applet, each loaded into a single ImageView cell.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.tvmanager.R;

import java.util.List;

public class AppletShotAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> screenshots;

    /**
     * The context must be an Activity, because onBindViewHolder casts it to one for ImageLoader.
     */
    public AppletShotAdapter(Context context, List<String> screenshots) {
        super();
        this.context = context;
        this.screenshots = screenshots;
    }

    @Override
    public ShotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so no layout params from the parent ViewGroup are applied at
        // inflation.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_applet_shot, null);
        return new ShotViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ShotViewHolder shotViewHolder = (ShotViewHolder) holder;
        // Passes null where other ImageLoader callers pass load options.
        ImageLoader.load((Activity) context, screenshots.get(position), shotViewHolder.image, null);
    }

    @Override
    public int getItemCount() {
        // Caps the count at five: 8 screenshots show 5, and 3 screenshots show 3.
        return Math.min(screenshots.size(), 5);
    }

    public static class ShotViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public ShotViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_shot);
        }
    }

}
