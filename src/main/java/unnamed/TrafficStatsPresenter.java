/*
 * Thin presenter for the traffic screen: it casts the context to TrafficStatsActivity, creates a
 * TrafficStatsLoader for it and passes loadTrafficStats calls straight through.
 */
package unnamed;

import android.content.Context;

import com.tencent.tvmanager.moduleTrafficStats.view.activity.TrafficStatsActivity;

import java.util.List;

public class TrafficStatsPresenter  extends BaseComponent {
    private TrafficStatsActivity activity;
    private TrafficStatsLoader loader;
    public TrafficStatsPresenter(Context context) {
        super(context);

        this.activity =(TrafficStatsActivity) context;
        this.loader = new TrafficStatsLoader(activity);
    }

    public void loadTrafficStats(BaseSubscriber<List<AppTrafficStats>> subscriber) {
        loader.loadTrafficStats(subscriber);
    }
}
