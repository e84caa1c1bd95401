/*
 * Builds the list of installed, enabled apps for the security white-list screen and marks each app
 * whose package is in SecurityWhiteListStore. The work sits in a ResultProvider handed to
 * RxHelper.executeWithActivity with the caller's subscriber. Each entity from the software manager
 * is checked with PackageManager, given a fallback icon and a sort key, sorted by that key and
 * then stably re-sorted so white-listed apps lead. The flow matches CleanWhiteListLoader apart
 * from the second getInstalledApp argument and the store it reads.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.moduleSetting.view.SecurityWhiteListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tmsdk.common.creator.ManagerCreatorC;
import tmsdk.common.module.software.AppEntity;
import tmsdk.common.module.software.SoftwareManager;

public class SecurityWhiteListLoader extends WeakActivityHolder {
	private SecurityWhiteListActivity activity;
	/**
	 * Read once at construction and may be null; this class only tests membership and never
	 * changes the list.
	 */
	private final List<String> whiteListPackages;
	SoftwareManager softwareManager;

	public SecurityWhiteListLoader(SecurityWhiteListActivity activity) {
		super(activity);
		this.activity = activity;
		whiteListPackages = SecurityWhiteListStore.getInstance().getPackages();
		softwareManager = ManagerCreatorC.getManager(SoftwareManager.class);
	}

	public void loadApps(BaseSubscriber<List<SecurityWhiteListItem>> subscriber) {
		RxHelper.executeWithActivity(activity, new ResultProvider() {
			@Override
			public Object get() {
				return queryApps();
			}

			public ArrayList<SecurityWhiteListItem> queryApps() {
				PackageManager pm = activity.getPackageManager();
				ArrayList<AppEntity> allTProcess = null;
				try {
					// An Error from the software manager is caught and replaced by an empty list,
					// so queryApps returns no items; exceptions still propagate.
					allTProcess = softwareManager.getInstalledApp(5, 0);
				}catch (Error error){
					error.printStackTrace();
					allTProcess = new ArrayList<>();
				}
				ArrayList<SecurityWhiteListItem> appItems = new ArrayList<>();
				for (AppEntity appEntity : allTProcess) {

					String pkgName = appEntity.getPackageName();
					ApplicationInfo applicationInfo = null;
					try {
						// Flag 0 requests no extra data; a NameNotFoundException leaves the info
						// null, so the app is dropped below.
						applicationInfo = pm.getApplicationInfo(pkgName, 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

					// Besides disabled and unresolved apps, this also drops the app's own package.
					if(applicationInfo == null || !applicationInfo.enabled || pkgName.equals(activity.getPackageName())){
						// 过滤掉不可用的应用
						TvLogger.writeLogWithTag("jsmith","被过滤掉的："+pkgName);
						continue;
					}
					String appName = appEntity.getAppName();
					Drawable icon = appEntity.getIcon();
					if (icon == null) {
						// Entities without an icon get the bundled default image.
						icon = context.getResources().getDrawable(R.mipmap.default_apk_icon);
					}

					// The sort key, not the display name, decides the name order.
					String appNameSortKey = AppNameHelper.getInstance().getSortKey(appName);
					SecurityWhiteListItem appItem = new SecurityWhiteListItem(icon, appName, pkgName);
					appItem.setSortKey(appNameSortKey);

					// A null or empty store list leaves every item unmarked.
					if (whiteListPackages != null && !whiteListPackages.isEmpty()) {
						if(whiteListPackages.contains(pkgName)){
							appItem.setWhiteListed(true);
						}
					}
					appItems.add(appItem);
				}
				// Keys are compared code by code through toCharCodes, with lowercase letters
				// before everything else and shorter prefixes first. Example: "ab" < "abc" < "aB".
				Collections.sort(appItems, new AppNameComparator<SecurityWhiteListItem>() {
					@Override
					public int compare(SecurityWhiteListItem appItem, SecurityWhiteListItem otherItem) {
						return this.compareAppNames(appItem, otherItem);
					}

					public int compareAppNames(SecurityWhiteListItem appItem1, SecurityWhiteListItem appItem2) {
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

				// sort again by whiteList status
				Collections.sort(appItems, new Comparator<SecurityWhiteListItem>() {
					@Override
					public int compare(SecurityWhiteListItem item1, SecurityWhiteListItem item2) {
						return compareWhiteListed(item1, item2);
					}

					// Returns -1 when only item1 is white-listed, 1 when only item2 is, and 0
					// otherwise; ties keep the name order because Collections.sort is stable.
					public int compareWhiteListed(SecurityWhiteListItem item1, SecurityWhiteListItem item2) {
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
