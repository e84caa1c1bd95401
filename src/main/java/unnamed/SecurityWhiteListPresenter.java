/*
 * Thin presenter for the security white-list screen: it casts the context to
 * SecurityWhiteListActivity, creates a SecurityWhiteListLoader for it and passes loadApps calls
 * straight through.
 */
package unnamed;

import android.content.Context;

import com.tencent.tvmanager.moduleSetting.view.SecurityWhiteListActivity;

import java.util.List;

public class SecurityWhiteListPresenter extends BaseComponent {
	private SecurityWhiteListActivity activity;
	private SecurityWhiteListLoader loader;

	public SecurityWhiteListPresenter(Context context) {
		super(context);
		activity = (SecurityWhiteListActivity) context;
		loader = new SecurityWhiteListLoader(activity);
	}

	public void loadApps(BaseSubscriber<List<SecurityWhiteListItem>> subscriber) {
		loader.loadApps(subscriber);
	}
}
