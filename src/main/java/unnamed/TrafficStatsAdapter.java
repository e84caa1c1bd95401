/*
 * Adapts a list of AppTrafficStats into rows for an AdapterView, showing each app's icon, receive
 * and send speed text and formatted total usage. Each row view is inflated once and reused through
 * a view holder kept in the view's tag. The adapter holds the caller's list by reference, so after
 * changing it the caller has to notify the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;

import java.util.List;

public class TrafficStatsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AppTrafficStats> items;

    public TrafficStatsAdapter(Context context, List<AppTrafficStats> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrafficViewHolder holder;
        // Inflates only when no recycled view is offered; a recycled view must carry the holder
        // tag set here.
        if (convertView == null) {
            holder = new TrafficViewHolder();
            // Inflated with a null parent, so the layout params in the row's XML root are not
            // applied against the list.
            convertView = inflater.inflate(R.layout.item_app_traffic_stat, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.tv_app_name);
            holder.sendSpeedView = (TextView) convertView.findViewById(R.id.tv_send_speed);
            holder.recSpeedView = (TextView) convertView.findViewById(R.id.tv_rec_speed);
            holder.totalUsageView = (TextView) convertView.findViewById(R.id.tv_total_usage);
            convertView.setTag(holder);
        } else {
            holder = (TrafficViewHolder) convertView.getTag();
        }
        AppTrafficStats item = items.get(position);
        holder.iconView.setImageDrawable(item.getIcon());
        holder.recSpeedView.setText(item.getRecSpeed());
        holder.sendSpeedView.setText(item.getSendSpeed());
        // Total usage is a byte count formatted by SpeedFormatter.formatSpeed, while the two
        // speeds are shown as the stored strings.
        holder.totalUsageView.setText(SpeedFormatter.formatSpeed(item.getTotalUsage()));
        return convertView;
    }

    /**
     * Holds a row's four child views so getView does not look them up again.
     */
    class TrafficViewHolder {
        public ImageView iconView;
        public TextView sendSpeedView;
        public TextView recSpeedView;
        public TextView totalUsageView;
    }
}
