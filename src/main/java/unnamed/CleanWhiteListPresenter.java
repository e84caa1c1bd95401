/*
 * Thin presenter for the cleanup white-list screen: it casts the context to
 * CleanWhiteListActivity, builds a CleanWhiteListLoader for it and passes loadApps calls straight
 * through.
 */
package unnamed;

import android.content.Context;

import com.tencent.tvmanager.moduleSetting.view.CleanWhiteListActivity;

import java.util.List;

public class CleanWhiteListPresenter extends BaseComponent{
	private CleanWhiteListActivity activity;
	private CleanWhiteListLoader loader;

	public CleanWhiteListPresenter(Context context) {
		super(context);

		this.activity =(CleanWhiteListActivity) context;
		this.loader = new CleanWhiteListLoader(activity);
	}

	public void loadApps(BaseSubscriber<List<CleanWhiteListItem>> subscriber) {
		loader.loadApps(subscriber);
	}
}
