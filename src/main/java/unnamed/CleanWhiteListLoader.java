/*
 * Builds the list of installed, enabled apps for the cleanup white-list screen and marks each app
 * whose package is in CleanWhiteListStore. The work sits in a ResultProvider handed to
 * RxHelper.executeWithActivity with the caller's subscriber. Each entity from the software manager
 * is checked with PackageManager, given a fallback icon and a sort key, and then the list is
 * sorted by key and re-sorted so white-listed apps come first. The store's package list is fetched
 * once, in the constructor.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.moduleSetting.view.CleanWhiteListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tmsdk.common.creator.ManagerCreatorC;
import tmsdk.common.module.software.AppEntity;
import tmsdk.common.module.software.SoftwareManager;

public class CleanWhiteListLoader extends WeakActivityHolder{
	private CleanWhiteListActivity activity;
	/**
	 * Fetched once at construction and may be null, which the membership check below allows for.
	 */
	private final List<String> whiteListPackages;

	SoftwareManager softwareManager;
	
	public CleanWhiteListLoader(CleanWhiteListActivity activity) {
		super(activity);

		this.activity = activity;
		whiteListPackages = CleanWhiteListStore.getInstance().getPackages();
		softwareManager = ManagerCreatorC.getManager(SoftwareManager.class);
	}

	/**
	 * The provider's get() returns the fully sorted item list, and it is passed to RxHelper
	 * together with true and the subscriber.
	 */
	public void loadApps(BaseSubscriber<List<CleanWhiteListItem>> subscriber) {
		RxHelper.executeWithActivity(activity, new ResultProvider() {
			@Override
			public Object get() {
				return queryApps();
			}

			public List<CleanWhiteListItem> queryApps() {
				
				PackageManager pm = activity.getPackageManager();

				List<CleanWhiteListItem> appItems = new ArrayList<>();

				ArrayList<AppEntity> allTProcess = null;
				try {
					// An Error thrown by the software manager is caught and replaced by an empty
					// list, so queryApps returns no items instead of failing; exceptions are not
					// caught here.
					allTProcess = softwareManager.getInstalledApp(5, 2);
				}catch (Error error){
					error.printStackTrace();
					allTProcess = new ArrayList<>();
				}
				for (AppEntity appEntity : allTProcess) {

					String pkgName = appEntity.getPackageName();
					ApplicationInfo applicationInfo = null;

					try {
						// A package that cannot be resolved leaves applicationInfo null, so the
						// filter below skips it instead of ending the loop.
						applicationInfo = pm.getApplicationInfo(pkgName, 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					if(applicationInfo == null || !applicationInfo.enabled || pkgName.equals(activity.getPackageName())){
						//过滤掉不可用的应用, 过滤掉自己
						TvLogger.writeLog("被过滤掉的："+pkgName);
						continue;
					}
					String appName = appEntity.getAppName();
					Drawable icon = appEntity.getIcon();
					if (icon == null) {
						// Apps without an icon get the bundled default image, so every row has
						// one.
						icon = context.getResources().getDrawable(R.mipmap.default_apk_icon);
					}
					// The ordering below uses this sort key, not the display name.
					String appNameSortKey = AppNameHelper.getInstance().getSortKey(appName);

					CleanWhiteListItem appItem = new CleanWhiteListItem(icon, appName, pkgName);
					appItem.setSortKey(appNameSortKey);
					// When the store list is null or empty, every item stays unmarked.
					if (whiteListPackages != null && !whiteListPackages.isEmpty()) {
						if(whiteListPackages.contains(pkgName)){
							appItem.setWhiteListed(true);
						}
					}
					appItems.add(appItem);
				}
				// First pass: keys are compared code by code through toCharCodes, so lowercase
				// letters rank before all other characters, and when one key is a prefix of the
				// other the shorter key comes first. Example: "ab" < "abc" < "aB", because at the
				// second character 'b' (98) is below 'B' mapped to 189.
				Collections.sort(appItems, new AppNameComparator<CleanWhiteListItem>() {
					@Override
					public int compare(CleanWhiteListItem appItem, CleanWhiteListItem otherItem) {
						return this.compareAppNames(appItem, otherItem);
					}

					public int compareAppNames(CleanWhiteListItem appItem1, CleanWhiteListItem appItem2) {
						String name1 = appItem1.getSortKey();
						String name2 = appItem2.getSortKey();
						int[] ch1 = toCharCodes(name1);
						int[] ch2 = toCharCodes(name2);
						int len = ch1.length < ch2.length ? ch1.length : ch2.length;

						for (int i = 0; i < len; ++i) {
							if (this.compareInts(ch1[i], ch2[i]) != 0) {
								return this.compareInts(ch1[i], ch2[i]);
							}
						}

						return this.compareInts(ch1.length, ch2.length);
					}
				});

				// Second pass sorts on the white-list flag alone. Collections.sort is stable, so
				// each group keeps the name order from the first pass.
				Collections.sort(appItems, new Comparator<CleanWhiteListItem>() {
					@Override
					public int compare(CleanWhiteListItem item1, CleanWhiteListItem item2) {
						return compareWhiteListed(item1, item2);
					}

					public int compareWhiteListed(CleanWhiteListItem item1, CleanWhiteListItem item2) {
						if (item1.isWhiteListed() && !item2.isWhiteListed()) {
							return -1;
						} else if (!item1.isWhiteListed() && item2.isWhiteListed()) {
							return 1;
						} else {
							return 0;
						}
					}
				});
				return appItems;
			}
		}, true, subscriber);
	}
}
