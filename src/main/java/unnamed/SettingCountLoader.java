/*
 * Gets the number of stored packages in each white-list store for the settings screen. Each count
 * query is wrapped in a ResultProvider and passed to RxHelper.executeWithActivity with true and
 * the caller's subscriber.
 */
package unnamed;

import com.tencent.tvmanager.moduleSetting.view.SettingActivity;

public class SettingCountLoader extends WeakActivityHolder{
	private SettingActivity activity;

	public SettingCountLoader(SettingActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * 加载清理白名单的中应用的个数
	 */
	public void loadCleanWhiteListCount(BaseSubscriber subscriber){
		RxHelper.executeWithActivity(activity, new ResultProvider(){

			@Override
			public Object get() {
				return queryCleanWhiteListCount();
			}

			// The count is boxed as an Integer, which get() returns as its Object result.
			public Integer queryCleanWhiteListCount(){
				return CleanWhiteListStore.getInstance().getCount();
			}

		},true,subscriber);
	}

	/**
	 * 加载恶意拦截白名单中应用的个数
	 */
	public void loadSecurityWhiteListCount(BaseSubscriber subscriber){
		RxHelper.executeWithActivity(activity, new ResultProvider(){

			@Override
			public Object get() {
				return querySecurityWhiteListCount();
			}

			public Integer querySecurityWhiteListCount(){
				return SecurityWhiteListStore.getInstance().getCount();
			}

		},true,subscriber);
	}
}
